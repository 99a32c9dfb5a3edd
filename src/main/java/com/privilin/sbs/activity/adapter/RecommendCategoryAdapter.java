/*
 * Fills a grid of recommended programs, each cell showing a poster, the program name and its
 * update text, with a cell width taken from the screen so that three cells fit across. The
 * constructor copies the given programs into the public programInfos list, which getCount and
 * getView read. getView reuses recycled cells through a ViewHolder tag, sizes the poster and its
 * bottom bar with createTopicWidth, and loads the poster through Tools.loadImage.
 */
package com.privilin.sbs.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privilin.app.utils.Configuration;
import com.privilin.app.utils.Tools;
import com.privilin.cbs.R;
import com.privilin.sbs.SbsApplication;
import com.privilin.sbs.entity.ProgramInfo;

import java.util.ArrayList;

/**********************************************************************************
 * <li>包名 : com.privilin.sbs.activity.adapter
 ***********************************************************************************
 * <li>文件名: RecommendCategoryAdapter.java
 ***********************************************************************************
 * <li>备注：精品推荐适配器
 ***********************************************************************************
 */
public class RecommendCategoryAdapter extends BaseAdapter {

    /**
     * Created at declaration, so it is never null after construction, even when the constructor is
     * given null.
     */
    public ArrayList<ProgramInfo> programInfos = new ArrayList<ProgramInfo>();
    private Context context;

    public RecommendCategoryAdapter(ArrayList<ProgramInfo> programInfos, Context ctx) {
        context = ctx;
        if (programInfos != null) {
            // Copies the entries, so later changes to the caller's own list do not reach the
            // adapter; edit programInfos instead.
            this.programInfos.addAll(programInfos);
        }
    }

    @Override
    public int getCount() {
        return programInfos == null ? 0 : programInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (programInfos == null || programInfos.size() == 0) {
            return null;
        }
        View view = convertView;
        ViewHolder holder = null;
        final ProgramInfo programInfo = programInfos.get(position);
        if (view == null) {
            view = View.inflate(context, R.layout.fragment_recommend_category_view_list_item, null);
            holder = new ViewHolder();
            holder.recommendCategoryItemImg = (ImageView) view.findViewById(R.id.recommend_category_item_img);
            holder.recommendCategoryItemName = (TextView) view.findViewById(R.id.recommend_category_item_name);
            holder.recommendCategoryItemUpdate = (TextView) view.findViewById(R.id.recommend_category_item_newupdate);
            holder.recommendCategoryItemBottomBg = (RelativeLayout) view.findViewById(R.id.rl_item_bottom);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.recommendCategoryItemName.setText(programInfo.getName());
        holder.recommendCategoryItemUpdate.setText(programInfo.getUpdate());

        // The poster and the bottom bar share one width. The poster height is that width times
        // Configuration.PIC_RATE, and FIT_XY stretches the image to fill the box.
        int recommendImgWidth = createTopicWidth();
        holder.recommendCategoryItemBottomBg.getLayoutParams().width = recommendImgWidth;
        holder.recommendCategoryItemImg.getLayoutParams().width = recommendImgWidth;
        holder.recommendCategoryItemImg.getLayoutParams().height = (int) (recommendImgWidth * Configuration.PIC_RATE);
        holder.recommendCategoryItemImg.setScaleType(ImageView.ScaleType.FIT_XY);

        Tools.loadImage(programInfo.getImg_url(), holder.recommendCategoryItemImg, context.getResources().getDrawable(R.drawable.load_vertical_img), context);
        // The program is kept on the poster as its tag, so code holding the view can read it back.
        holder.recommendCategoryItemImg.setTag(programInfo);
        return view;
    }

    private class ViewHolder {
        ImageView recommendCategoryItemImg;
        RelativeLayout recommendCategoryItemBottomBg;
        TextView recommendCategoryItemName;
        TextView recommendCategoryItemUpdate;
    }

    /**
     * Splits the shorter screen side into three cells after removing five margins, then adds the
     * remainder of that division; the arithmetic runs in float because itemMargin is a float. For
     * example, a 1080-pixel side and a 10-pixel margin give 1080 - 50 = 1030. Then 1030 / 3 =
     * 343.33 and 1030 % 3 = 1, and the cast of 344.33 gives 344.
     */
    private int createTopicWidth() {
        int width = Math.min(SbsApplication.mScreenWidth, SbsApplication.mScreenHeight);
        float itemMargin = context.getResources().getDimensionPixelSize(R.dimen.topic_item_margin);
        itemMargin *= 5;
        return (int) ((width - itemMargin) / 3 + ((width - itemMargin) % 3));
    }
}

/*
 * Fills a two-column grid of recommended programs using the same cell layout as the category grid.
 * Each cell shows a poster, the name, the state name in the intro field and the update text, and
 * each of the three texts is logged through CNTrace. The constructor copies the given programs
 * into the public programInfos list. getView reuses cells through a ViewHolder tag, sizes the
 * poster with createTopicWidth at a 4:3 ratio, and hides the bottom bar.
 */
package com.privilin.sbs.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privilin.app.utils.CNTrace;
import com.privilin.app.utils.Tools;
import com.privilin.cbs.R;
import com.privilin.sbs.SbsApplication;
import com.privilin.sbs.entity.ProgramInfo;

import java.util.ArrayList;

/**********************************************************************************
 * <li>包名 : com.privilin.sbs.activity.adapter
 ***********************************************************************************
 * <li>文件名: RecommendPlannedAdapter.java
 ***********************************************************************************
 * <li>备注：精品推荐适配器
 ***********************************************************************************
 */
public class RecommendPlannedAdapter extends BaseAdapter {

    /**
     * Never null after construction, since it is created here and the constructor only adds to it.
     */
    public ArrayList<ProgramInfo> programInfos = new ArrayList<ProgramInfo>();
    private Context context;

    public RecommendPlannedAdapter(ArrayList<ProgramInfo> programInfos, Context ctx) {
        context = ctx;
        if (programInfos != null) {
            // Only the entries are copied, so the caller's later edits to its own list are not
            // seen here.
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
        if (programInfos == null) {
            return null;
        }
        View view = convertView;
        ViewHolder holder = null;
        final ProgramInfo pi = programInfos.get(position);
        if (view == null) {
            view = View.inflate(context, R.layout.fragment_recommend_category_view_list_item, null);

            holder = new ViewHolder();
            holder.recommendCategoryItemImg = (ImageView) view.findViewById(R.id.recommend_category_item_img);
            holder.recommendCategoryItemName = (TextView) view.findViewById(R.id.recommend_category_item_name);
            // This layout also holds an intro view, which this adapter fills with the program's
            // state name.
            holder.recommendCategoryItemIntro = (TextView) view.findViewById(R.id.recommend_category_item_intro);
            holder.recommendCategoryItemUpdate = (TextView) view.findViewById(R.id.recommend_category_item_newupdate);
            holder.recommendCategoryItemBottomBg = (RelativeLayout) view.findViewById(R.id.rl_item_bottom);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.recommendCategoryItemName.setText(pi.getName());
        CNTrace.d("name : " + pi.getName());
        holder.recommendCategoryItemIntro.setText(pi.getStates_name());
        CNTrace.d("getStates_name : " + pi.getStates_name());
        holder.recommendCategoryItemUpdate.setText(pi.getUpdate());
        CNTrace.d("getUpdate : " + pi.getUpdate());

        int recommendImgWidth = createTopicWidth();
        holder.recommendCategoryItemBottomBg.getLayoutParams().width = recommendImgWidth;
        holder.recommendCategoryItemImg.getLayoutParams().width = recommendImgWidth;
        // The 4:3 height is computed in float. A 535-pixel width gives 535 * 3 = 1605, and 1605 /
        // 4f = 401.25, which the cast turns into 401.
        holder.recommendCategoryItemImg.getLayoutParams().height = (int) (recommendImgWidth * 3 / 4f);
        holder.recommendCategoryItemImg.setScaleType(ImageView.ScaleType.FIT_XY);

        Tools.loadImage(pi.getImg_url(), holder.recommendCategoryItemImg, context.getResources().getDrawable(R.drawable.load_vertical_img), context);
        holder.recommendCategoryItemImg.setTag(pi);
        // Set GONE on every bind, so recycled cells have the bar hidden too.
        holder.recommendCategoryItemBottomBg.setVisibility(View.GONE);
        return view;
    }

    private class ViewHolder {
        ImageView recommendCategoryItemImg;
        RelativeLayout recommendCategoryItemBottomBg;
        TextView recommendCategoryItemName;
        TextView recommendCategoryItemIntro;
        TextView recommendCategoryItemUpdate;
    }

    /**
     * Halves the shorter screen side after removing a single margin, using integer division, then
     * adds back the odd pixel. For example, a 1081-pixel side and a 10-pixel margin give 1071.
     * Then 1071 / 2 = 535 and 1071 % 2 = 1, so each cell is 536 wide.
     */
    private int createTopicWidth() {
        int width = Math.min(SbsApplication.mScreenWidth, SbsApplication.mScreenHeight);
        int itemMargin = context.getResources().getDimensionPixelSize(R.dimen.topic_item_margin);
        return (width - itemMargin) / 2 + ((width - itemMargin) % 2);
    }
}

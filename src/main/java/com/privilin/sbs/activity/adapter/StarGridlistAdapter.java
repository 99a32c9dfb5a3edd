/*
 * Fills a grid of stars, each cell showing a square portrait loaded from the star's picture URL
 * above the star's name, with a cell size derived from the screen so that four fit across. The
 * constructor copies the given stars into the public infos list, which getCount, getItem and
 * getView read. getView reuses cells through a ViewHolder tag.
 */
package com.privilin.sbs.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privilin.app.utils.Tools;
import com.privilin.cbs.R;
import com.privilin.sbs.SbsApplication;
import com.privilin.sbs.entity.StarBasicInfo;

import java.util.ArrayList;

public class StarGridlistAdapter extends BaseAdapter {

    public ArrayList<StarBasicInfo> infos = new ArrayList<StarBasicInfo>();
    private Context context;

    public StarGridlistAdapter(ArrayList<StarBasicInfo> infos, Context ctx) {
        context = ctx;
        if (infos != null) {
            // Entries are copied, so the caller's list and this adapter's infos list can change
            // independently.
            this.infos.addAll(infos);
        }
    }

    @Override
    public int getCount() {
        return infos == null ? 0 : infos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the StarBasicInfo at the position, or null when the list is empty.
        return infos == null || infos.size() <= 0 ? null : infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (infos != null) {
            StarBasicInfo starInfo = infos.get(position);
            View view = convertView;
            ViewHolder holder = null;
            if (view == null) {
                view = View.inflate(context, R.layout.star_gridview_list_item, null);
                holder = new ViewHolder();
                holder.StarItemImg = (ImageView) view.findViewById(R.id.img_star_list_item);
                holder.StarItemName = (TextView) view.findViewById(R.id.txt_star_name);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.StarItemName.setText(starInfo.getName());

            // Width and height both come from createTopicWidth, so the portrait is square.
            int recommendImgWidth = createTopicWidth();
            holder.StarItemImg.getLayoutParams().width = recommendImgWidth;
            holder.StarItemImg.getLayoutParams().height = recommendImgWidth;

            // The star placeholder drawable shows until the portrait loads.
            Tools.loadImage(starInfo.getTx_pic(), holder.StarItemImg, context.getResources().getDrawable(R.drawable.common_loading_star_img), context);

            holder.StarItemImg.setTag(starInfo);
            return view;
        }
        return null;
    }

    class ViewHolder {
        ImageView StarItemImg;
        TextView StarItemName;
    }

    /**
     * Uses the three-column grid's scheme with four columns: five margins come off the shorter
     * screen side in float arithmetic, then the quotient and remainder are added. A 1080-pixel
     * side with a 10-pixel margin gives 1030. Then 1030 / 4 = 257.5, plus 1030 % 4 = 2 gives
     * 259.5, which the cast turns into 259.
     */
    private int createTopicWidth() {
        int width = Math.min(SbsApplication.mScreenWidth, SbsApplication.mScreenHeight);
        float itemMargin = context.getResources().getDimensionPixelSize(R.dimen.topic_item_margin);
        itemMargin *= 5;
        return (int) ((width - itemMargin) / 4 + ((width - itemMargin) % 4));
    }

}

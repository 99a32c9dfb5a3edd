/*
 * Lists the people of a program on the detail page: each row shows a name and a picture from the
 * getTx_pic url. starBasicInfos starts empty and is public, so the owner fills or replaces it and
 * then refreshes the list.
 */
package com.privilin.sbs.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privilin.app.utils.Tools;
import com.privilin.cbs.R;
import com.privilin.sbs.activity.DetailPlayActivity;
import com.privilin.sbs.entity.StarBasicInfo;

import java.util.ArrayList;

/**
 * 详情页剧情人物列表适配器
 */
public class DetailPlayerCorrelationStarAdapter extends BaseAdapter {
	public ArrayList<StarBasicInfo> starBasicInfos = new ArrayList<StarBasicInfo>();

	private DetailPlayActivity activity;

	public DetailPlayerCorrelationStarAdapter(DetailPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null list, if the owner sets one, shows no rows.
		return starBasicInfos == null ? 0 : starBasicInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return starBasicInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = View.inflate(activity, R.layout.item_detail_player_correlation_star, null);
		}
		StarBasicInfo star = starBasicInfos.get(position);
		((TextView) view.findViewById(R.id.correlation_start_name_item)).setText(star.getName());
		// The loading picture shows at once and stays when the url is null or empty; otherwise
		// Picasso replaces it once the image has loaded.
		Tools.loadImage(star.getTx_pic(), (ImageView) view.findViewById(R.id.correlation_start_img_item),
				activity.getResources().getDrawable(R.drawable.common_loading_star_img), activity);
		return view;
	}
}

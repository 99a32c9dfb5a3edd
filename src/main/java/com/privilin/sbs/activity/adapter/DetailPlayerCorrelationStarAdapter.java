package com.privilin.sbs.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.privilin.sbs.activity.DetailPlayActivity;
import com.privilin.sbs.entity.StarBasicInfo;

import java.util.ArrayList;

/** PLACEHOLDER */
public class DetailPlayerCorrelationStarAdapter extends BaseAdapter {
	public ArrayList<StarBasicInfo> starBasicInfos = new ArrayList<StarBasicInfo>();

	public DetailPlayerCorrelationStarAdapter(DetailPlayActivity activity) {
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
}

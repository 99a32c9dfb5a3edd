package com.privilin.sbs.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.privilin.sbs.entity.CategoryInfo;

import java.util.ArrayList;

/** PLACEHOLDER */
public class CategoryTypeListAdapter extends BaseAdapter {
	public int itemPos;

	public CategoryTypeListAdapter(Context context, ArrayList<CategoryInfo> infos, int type) {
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

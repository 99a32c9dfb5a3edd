package com.privilin.sbs.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.privilin.sbs.entity.CategoryInfo;

import java.util.List;

/** PLACEHOLDER */
public class CategoryCatListAdapter extends BaseAdapter {
	public List<CategoryInfo.AttribValue> infos;
	public int itemPos;

	public CategoryCatListAdapter(Context context, List<CategoryInfo.AttribValue> infos) {
		this.infos = infos;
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

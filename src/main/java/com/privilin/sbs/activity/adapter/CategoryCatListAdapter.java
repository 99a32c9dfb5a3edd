/*
 * Lists second-level category values by name; the row at itemPos gets the pink text color, the
 * rest the other color. itemPos is public and starts at 0, so the first row is highlighted until
 * the owner changes it and refreshes the list.
 */
package com.privilin.sbs.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privilin.cbs.R;
import com.privilin.sbs.entity.CategoryInfo;

import java.util.List;

/**
 * 二级分类列表适配器，选中项(itemPos)以粉色文字显示
 */
public class CategoryCatListAdapter extends BaseAdapter {
	public List<CategoryInfo.AttribValue> infos;
	public int itemPos;
	private Context context;

	public CategoryCatListAdapter(Context context, List<CategoryInfo.AttribValue> infos) {
		this.context = context;
		this.infos = infos;
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return infos == null ? 0 : infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = View.inflate(context, R.layout.category_cat_list_item, null);
		}
		TextView name = (TextView) view.findViewById(R.id.cat_name);
		name.setText(infos.get(position).getName());
		// The color is set on every bind, so a reused row does not keep an old highlight.
		name.setTextColor(context.getResources().getColor(position == itemPos
				? R.color.common_pink_color : R.color.common_balck_33_color));
		return view;
	}
}

/*
 * Lists first-level categories; the selected row shows white text on pink, the others the other
 * text color on white. The constructor turns the 1-based type into the 0-based itemPos: type 1
 * highlights row 0, type 3 row 2.
 */
package com.privilin.sbs.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privilin.cbs.R;
import com.privilin.sbs.entity.CategoryInfo;

import java.util.ArrayList;

/**
 * 一级分类列表适配器，type为当前tab(1开始)，选中项(itemPos)以粉色文字显示
 */
public class CategoryTypeListAdapter extends BaseAdapter {
	public int itemPos;
	private Context context;
	private ArrayList<CategoryInfo> infos;

	public CategoryTypeListAdapter(Context context, ArrayList<CategoryInfo> infos, int type) {
		this.context = context;
		this.infos = infos;
		itemPos = type - 1;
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
			view = View.inflate(context, R.layout.category_type_list_item, null);
		}
		TextView name = (TextView) view.findViewById(R.id.txt_type);
		name.setText(infos.get(position).getName());
		// Text color and background are both set on every bind, so a reused row loses any old
		// highlight.
		name.setTextColor(context.getResources().getColor(position == itemPos
				? R.color.white : R.color.common_balck_33_color));
		name.setBackgroundResource(position == itemPos ? R.color.common_pink_color : R.color.white);
		return view;
	}
}

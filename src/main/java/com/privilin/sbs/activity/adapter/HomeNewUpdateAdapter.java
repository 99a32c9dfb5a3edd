/*
 * Binds a list of newly updated programs to rows, each showing the program's name in a scrolling
 * text view, and opens the detail-play screen for a tapped row. Callers fill the public
 * newUpdateInfos list, which starts empty and which getCount and getView both read. getView reuses
 * a recycled row through its ViewHolder tag, then binds the name and a click listener to it.
 */
package com.privilin.sbs.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.privilin.app.utils.TextViewScroll;
import com.privilin.cbs.R;
import com.privilin.sbs.activity.DetailPlayActivity;
import com.privilin.sbs.entity.ProgramInfo;

import java.util.ArrayList;

/**********************************************************************************
 * <li>包名 : com.privilin.sbs.activity.adapter
 ***********************************************************************************
 * <li>文件名: HomeNewUpdateAdapter.java
 ***********************************************************************************
 * <li>备注：主界面新更新适配器
 ***********************************************************************************
 */
public class HomeNewUpdateAdapter extends BaseAdapter {

	/**
	 * 最新更新节目信息列表
	 */
	public ArrayList<ProgramInfo> newUpdateInfos;
	/**
	 * 上下文
	 */
	private Context mContext;

	/**
	 * 构造函数(创建适配器)
	 *
	 * @param ctx 上下文
	 */
	public HomeNewUpdateAdapter(Context ctx) {
		mContext = ctx;
		// Starts empty rather than null, so getCount returns 0 until callers add programs.
		newUpdateInfos = new ArrayList<ProgramInfo>();
	}

	@Override
	public int getCount() {
		return newUpdateInfos == null ? 0 : newUpdateInfos.size();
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
		if (newUpdateInfos != null) {
			View view = convertView;
			ViewHolder holder = null;
			// A fresh row is inflated and its text view is cached in a ViewHolder set as the row's
			// tag. A recycled row hands back the same holder, so findViewById runs once per row
			// view.
			if (view == null) {
				view = View.inflate(mContext, R.layout.fragment_home_new_update_list_item, null);

				holder = new ViewHolder();
				holder.updateName = (TextViewScroll) view.findViewById(R.id.home_update_name);

				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			final ProgramInfo info = newUpdateInfos.get(position);
			holder.updateName.setText(info.getName());
			// The program is also kept on the name view as its tag, so code holding that view can
			// read it back.
			holder.updateName.setTag(info);
			// The listener is replaced on every bind, so a recycled row opens the program it now
			// shows, not the one it held before. putExtra accepts the ProgramInfo, so that type is
			// Parcelable or Serializable.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View clickedView) {
					Intent intent = new Intent();
					intent.setClassName(mContext, DetailPlayActivity.class.getName());
					intent.putExtra("programInfo", info);
					mContext.startActivity(intent);
				}
			});
			return view;
		}
		return null;
	}

	class ViewHolder {
		TextViewScroll updateName;
	}

}

/*
 * Shows a list of ready-made views supplied by the caller as ViewPager pages, one view per page,
 * reusing the same view objects instead of creating new ones.
 */
package com.privilin.sbs.activity.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 每页一个View的ViewPager适配器
 */
public class NormalPageAdapter extends PagerAdapter {
	public ArrayList<View> viewList;

	public NormalPageAdapter(ArrayList<View> viewList, int position) {
		this.viewList = viewList;
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages instead of failing.
		return viewList == null ? 0 : viewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = viewList.get(position);
		// A view can have only one parent, so it is detached from any earlier container before
		// being added; addView throws otherwise.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	// viewList可被整体替换(CompareView.setViewPageList)，刷新时重建全部页面
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}

package com.privilin.sbs.activity.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;

import java.util.ArrayList;

/** PLACEHOLDER */
public class NormalPageAdapter extends PagerAdapter {
	public ArrayList<View> viewList;

	public NormalPageAdapter(ArrayList<View> viewList, int position) {
		this.viewList = viewList;
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}

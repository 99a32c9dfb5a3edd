package com.privilin.sbs.activity.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.privilin.sbs.entity.ProgramInfo;

import java.util.ArrayList;

/** PLACEHOLDER */
public class HomeTopViewPagerAdapter extends PagerAdapter {
	public ArrayList<ProgramInfo> proInfos = new ArrayList<ProgramInfo>();

	public HomeTopViewPagerAdapter(Context context) {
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

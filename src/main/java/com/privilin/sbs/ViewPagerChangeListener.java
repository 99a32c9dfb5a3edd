package com.privilin.sbs;

import android.support.v4.view.ViewPager;

/** PLACEHOLDER */
public class ViewPagerChangeListener implements ViewPager.OnPageChangeListener {

	public ViewPagerChangeListener(CompareView compareView) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}

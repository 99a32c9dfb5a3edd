/*
 * Keeps the tab strip of a CompareView in step with a ViewPager: when a page is selected, it
 * clicks the matching tab.
 */
package com.privilin.sbs;

import android.support.v4.view.ViewPager;

/**
 * 滑动页面时让顶部的标签跟随当前页
 */
public class ViewPagerChangeListener implements ViewPager.OnPageChangeListener {

	private CompareView compareView;

	public ViewPagerChangeListener(CompareView compareView) {
		this.compareView = compareView;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Skips pages the view already marks as current, so their tab is not clicked again.
		if (compareView.currentChannel != position) {
			compareView.setPerfromClick(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}

/*
 * Turns each entry of the public proInfos list into one full-page image for a ViewPager. A fresh
 * ImageView is built when the pager asks for a page and removed when the pager lets that page go.
 */
package com.privilin.sbs.activity.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.privilin.app.utils.Tools;
import com.privilin.cbs.R;
import com.privilin.sbs.entity.ProgramInfo;

import java.util.ArrayList;

/**
 * 首页轮播适配器：每个节目一页图片
 */
public class HomeTopViewPagerAdapter extends PagerAdapter {
	/**
	 * Callers fill or replace this list directly and then notify the adapter; getCount reads its
	 * size live.
	 */
	public ArrayList<ProgramInfo> proInfos = new ArrayList<ProgramInfo>();
	private Context mContext;

	public HomeTopViewPagerAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return proInfos.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(mContext);
		// FIT_XY stretches the image to the page bounds and does not keep its aspect ratio.
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		// Loads the program's image_url into the new view and passes the load_home_top_img
		// drawable along with it.
		Tools.loadImage(proInfos.get(position).getImage_url(), image,
				mContext.getResources().getDrawable(R.drawable.load_home_top_img), mContext);
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// 刷新后列表整体替换，旧页全部重建
		return POSITION_NONE;
	}
}

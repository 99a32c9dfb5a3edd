/*
 * Shows a two-tab screen whose ViewPager holds two NoteTvFragment pages: variety (TYPE_ZY) at
 * index 0 and TV drama (TYPE_DSJ) at index 1. Tab taps and page swipes both end in selectTv or
 * selectVariety. These swap indicator visibility, backgrounds and text colours, and set
 * isTvSelected and isVarSelected to opposite values. The order of mFragments must match the
 * indexes used in onPageSelected and in the setCurrentItem calls in onClick.
 */
package com.privilin.sbs.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privilin.cbs.R;

import java.util.ArrayList;
import java.util.List;

public class NoteFragment extends Fragment implements View.OnClickListener {
	private ViewPager mNoteVp;
	private TextView mDsjTv;
	private TextView mVarietyTV;
	private ImageView mTvIndicator;
	private ImageView mVarietyIndicator;
	private List<Fragment> mFragments;
	/**
	 * Both flags are always set together with one true; onClick uses them to ignore taps on the
	 * tab already shown.
	 */
	private boolean isTvSelected;
	private boolean isVarSelected;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_note, container, false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		mDsjTv = (TextView) view.findViewById(R.id.note_tv);
		mVarietyTV = (TextView) view.findViewById(R.id.note_variety);
		mNoteVp = (ViewPager) view.findViewById(R.id.note_vp);
		mTvIndicator = (ImageView) view.findViewById(R.id.note_tv_indicator);
		mVarietyIndicator = (ImageView) view.findViewById(R.id.note_variety_indicator);

		mDsjTv.setOnClickListener(this);
		mVarietyTV.setOnClickListener(this);
		
		//viewpager内容填充
		mFragments = new ArrayList<Fragment>();
		NoteTvFragment tvFragment = new NoteTvFragment();
		Bundle bundle = new Bundle();
		// NoteTvFragment reads the "type" key in initData to choose which category of list it
		// requests.
		bundle.putInt("type", NoteTvFragment.TYPE_DSJ);
		tvFragment.setArguments(bundle);
		NoteTvFragment vareFragment = new NoteTvFragment();
		Bundle bundle2 = new Bundle();
		bundle2.putInt("type", NoteTvFragment.TYPE_ZY);
		vareFragment.setArguments(bundle2);
		// The order of adding fixes the page indexes, variety 0 and TV 1, which the listener and
		// onClick rely on.
		mFragments.add(vareFragment);
		mFragments.add(tvFragment);
		
		//viewpager的切换监听
		mNoteVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// A tab tap that changes the page reaches the same select method a second time
				// through this callback.
				if (position == 0) {
					selectVariety();
				} else if (position == 1) {
					selectTv();
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		//viewpager的适配器
		mNoteVp.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

			@Override
			public int getCount() {
				return mFragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return mFragments.get(position);
			}
		});

		//默认选中综艺
		selectVariety();
	}

	@Override
	public void onClick(View v) {
		int key = v.getId();
		switch (key) {
		case R.id.note_tv://选中电视
			// Skipping the current tab avoids restyling it and calling setCurrentItem again.
			if(!isTvSelected){//防止重复点击
				selectTv();
				mNoteVp.setCurrentItem(1);
			}
			break;
		case R.id.note_variety://选中综艺
			if(!isVarSelected){
				selectVariety();
				mNoteVp.setCurrentItem(0);
			}
			break;

		default:
			break;
		}
	}

	//选中电视
	private void selectTv(){
		mTvIndicator.setVisibility(View.VISIBLE);
		mVarietyIndicator.setVisibility(View.INVISIBLE);
		mDsjTv.setBackgroundResource(R.drawable.pdnote_tab_bg);
		// A resource id of 0 clears the other tab's background.
		mVarietyTV.setBackgroundResource(0);
		mDsjTv.setTextColor(getResources().getColor(R.color.note_indicator_text_color_red));
		mVarietyTV.setTextColor(getResources().getColor(R.color.common_balck_33_color));
		isTvSelected = true;
		isVarSelected = false;
	}
	
	//选中综艺
	private void selectVariety(){
		mTvIndicator.setVisibility(View.INVISIBLE);
		mVarietyIndicator.setVisibility(View.VISIBLE);
		mVarietyTV.setBackgroundResource(R.drawable.pdnote_tab_bg);
		mDsjTv.setBackgroundResource(0);
		mVarietyTV.setTextColor(getResources().getColor(R.color.note_indicator_text_color_red));
		mDsjTv.setTextColor(getResources().getColor(R.color.common_balck_33_color));
		isTvSelected = false;
		isVarSelected = true;
	}



}

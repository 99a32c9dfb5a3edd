/*
 * Star detail view with three tabs, for introduction, related programs and related stars, over a
 * ViewPager of three fixed pages. The constructor wires tabs and pager, opens the page saved in
 * the activity's current_page, then sends three independent POSTs with the star's id. load parses
 * each response into the Type it was given and posts it with its flag to mHandler, which fills the
 * matching page. selectPage keeps current_page and the tab colors in step with the pager.
 */
package com.privilin.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privilin.app.utils.Configuration;
import com.privilin.app.utils.OkHttpUtil;
import com.privilin.app.utils.SystemUtils;
import com.privilin.cbs.R;
import com.privilin.sbs.SbsApplication;
import com.privilin.sbs.activity.DetailInfoStarActivity;
import com.privilin.sbs.activity.adapter.StarGridlistAdapter;
import com.privilin.sbs.activity.mine.helper.MySearchSuggestsGridViewAdapter;
import com.privilin.sbs.entity.StarBasicInfo;
import com.privilin.sbs.entity.mine.SearchSuggestInfo;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 明星详情: 简介、相关节目、相关明星三个页面
 */
public class DetailStarCommonlayout extends RelativeLayout {
	private DetailInfoStarActivity activity;
	private ViewPager viewPager;
	private TextView[] tabs;
	private View[] pages;
	private TextView txtIntroduction, txtResume;
	private GridView programGridView, starGridView;

	/**
	 * Bound to the main looper, so views are updated on the UI thread whatever thread the HTTP
	 * callback uses. Each flag matches the Type its load call parsed to, which makes the casts
	 * hold. Responses may arrive in any order because each one touches only its own page.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Configuration.STAR_INTRO_FLAG:
				StarBasicInfo info = (StarBasicInfo) msg.obj;
				txtIntroduction.setText(info.getIntroduction());
				txtResume.setText(info.getResume());
				break;
			case Configuration.STAR_PROGRAM_FLAG:
				programGridView.setAdapter(new MySearchSuggestsGridViewAdapter(activity,
						(List<SearchSuggestInfo.ResentUpdateData>) msg.obj,
						SbsApplication.mScreenHeight, SbsApplication.mScreenWidth));
				break;
			case Configuration.STAR_RELATED_FLAG:
				starGridView.setAdapter(new StarGridlistAdapter((ArrayList<StarBasicInfo>) msg.obj, activity));
				break;
			default:
				break;
			}
		}
	};

	public DetailStarCommonlayout(Context context, DetailInfoStarActivity activity) {
		super(context);
		this.activity = activity;
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		inflate(context, R.layout.detail_info_star_layout, this);
		viewPager = (ViewPager) findViewById(R.id.star_detail_viewpager);
		tabs = new TextView[] { (TextView) findViewById(R.id.txt_intro),
				(TextView) findViewById(R.id.txt_related_program),
				(TextView) findViewById(R.id.txt_related_star) };
		// Built once and reused by the adapter; their order must match tabs, since tab i selects
		// pager item i.
		pages = new View[] { inflate(context, R.layout.detail_star_intro, null),
				inflate(context, R.layout.detail_star_program_related, null),
				inflate(context, R.layout.detail_star_star_related, null) };
		txtIntroduction = (TextView) pages[0].findViewById(R.id.txt_star_introduction);
		txtResume = (TextView) pages[0].findViewById(R.id.txt_star_resume);
		programGridView = (GridView) pages[1].findViewById(R.id.program_gridview);
		starGridView = (GridView) pages[2].findViewById(R.id.star_gridview);
		starGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(DetailStarCommonlayout.this.activity, DetailInfoStarActivity.class);
				// Putting StarBasicInfo in the Intent requires it to be Serializable or
				// Parcelable; this starts another DetailInfoStarActivity for the tapped star under
				// the key starInfo.
				intent.putExtra("starInfo", (StarBasicInfo) parent.getItemAtPosition(position));
				DetailStarCommonlayout.this.activity.startActivity(intent);
			}
		});
		for (int i = 0; i < tabs.length; i++) {
			final int index = i;
			tabs[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(index);
				}
			});
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The view itself is the page key, matching isViewFromObject's identity check;
				// destroyItem detaches it while the array keeps it for reuse.
				container.addView(pages[position]);
				return pages[position];
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectPage(position);
			}
		});
		// Called directly because setCurrentItem fires onPageSelected only when the item changes,
		// so a saved page of 0 would otherwise leave no tab highlighted.
		selectPage(activity.current_page);
		viewPager.setCurrentItem(activity.current_page);

		String starId = String.valueOf(activity.starInfo.getStar_id());
		// StarBasicInfo.class and the TypeToken types are all a Type, so one load method parses
		// either a single object or a list.
		load(Configuration.STAR_INTRO_URL, starId, Configuration.STAR_INTRO_FLAG, StarBasicInfo.class);
		load(Configuration.STAR_PROGRAM_URL, starId, Configuration.STAR_PROGRAM_FLAG,
				new TypeToken<ArrayList<SearchSuggestInfo.ResentUpdateData>>() {
				}.getType());
		load(Configuration.STAR_RELATED_URL, starId, Configuration.STAR_RELATED_FLAG,
				new TypeToken<ArrayList<StarBasicInfo>>() {
				}.getType());
	}

	/** 记录当前页面并高亮对应的标签 */
	private void selectPage(int position) {
		// Stored back in the activity, so the activity holds the page last shown. The selected tab
		// gets the pink color resource and the other two get the dark text color.
		activity.current_page = position;
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(getResources().getColor(
					i == position ? R.color.common_pink_color : R.color.common_balck_33_color));
		}
	}

	/**
	 * Posts the common form plus star_id to url. A null parse result, which Gson gives for an
	 * empty body, sends no message, so that page stays as inflated. A failed request does nothing.
	 */
	private void load(String url, String starId, final int flag, final Type type) {
		RequestBody formBody = SystemUtils.commonForm(activity).add("star_id", starId).build();
		Request request = new Request.Builder().url(url).post(formBody).build();
		OkHttpUtil.enqueue(request, new Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
			}

			@Override
			public void onResponse(Response response) throws IOException {
				Object obj = new Gson().fromJson(response.body().string(), type);
				if (obj != null) {
					mHandler.sendMessage(mHandler.obtainMessage(flag, obj));
				}
			}
		});
	}
}

/*
 * Builds the personal page: five menu rows that each open their own activity, plus one banner
 * image filled from a network ad list. onCreateView wires the click handlers and calls
 * loadAdInfos, whose HTTP callback parses the JSON into ADInfo objects and posts them to mHandler.
 * The handler sets the image, its size and the link fields on the handler's thread. onClick reads
 * the link, name and decide values that the handler stored, so until the ad list arrives a tap on
 * the banner does nothing.
 */
package com.privilin.sbs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.privilin.app.utils.Configuration;
import com.privilin.app.utils.OkHttpUtil;
import com.privilin.app.utils.ScreenUtils;
import com.privilin.app.utils.SystemUtils;
import com.privilin.cbs.R;
import com.privilin.sbs.activity.mine.CollectionsOfMineActivity;
import com.privilin.sbs.activity.mine.FeedbacksOfMineActivity;
import com.privilin.sbs.activity.mine.HistoryRecordOfMineActivity;
import com.privilin.sbs.activity.mine.SettingAboutUsActivity;
import com.privilin.sbs.activity.mine.SettingsOfMineActivity;
import com.privilin.sbs.entity.mine.ADData;
import com.privilin.sbs.entity.mine.ADInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MineFragment extends Fragment implements View.OnClickListener {
	private LinearLayout collections_of_mine_ll;
	private LinearLayout history_of_mine_ll;
	private LinearLayout feedback_of_mine_ll;
	private LinearLayout settings_of_mine_ll;
	private LinearLayout settings_about_us_ll;

	private ImageView iv_of_ad;
	private ArrayList<ADInfo> mInfos;// 解析后的广告列表
	/**
	 * These three fields and decide hold the first ad entry's values; mHandler writes them and
	 * onClick reads them when the banner is tapped.
	 */
	private String adName;
	private String adLinkUrl;
	private String ad_img_url;
	private int decide;
	/**
	 * A Handler built with no Looper argument binds to the looper of the thread that creates the
	 * fragment, which lets the network callback pass parsed results here for view updates.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			// The response can arrive after the fragment has left its activity; without a context,
			// Picasso, ScreenUtils and Toast could not be called.
			if (getActivity() == null) return; // 已离开页面
			switch (msg.what) {

			case Configuration.SETTING_AD_URL_FLAG:
				mInfos = (ArrayList<ADInfo>) msg.obj;
				if (mInfos != null && mInfos.size() > 0) { // 获取广告图片地址成功
					// Only the first ADInfo and its first ADData are used; any further entries are
					// ignored.
					ADInfo adInfo = mInfos.get(0);
					List<ADData> adDatas = adInfo.getAdDatas();
					if (adDatas != null && adDatas.size() > 0) {
						ADData adContentData = adDatas.get(0);
						if (null != adContentData) {
							ad_img_url = adContentData.getImg_url();
							if (!TextUtils.isEmpty(ad_img_url)) {
								Picasso.with(getActivity()).load(ad_img_url)
										.into(iv_of_ad);
								// 设置iv_ad layout_height 大小
								int screenWidth = ScreenUtils
										.getScreenWidth(getActivity());
								int margin = ScreenUtils.dip2px(getActivity(),
										20);
								int adWidth = screenWidth - margin;
								int adHeight = adWidth / 2;
								iv_of_ad.getLayoutParams().width = adWidth;
								iv_of_ad.getLayoutParams().height = adHeight;
							}

							// The link, name and decide values are stored even when the image URL
							// is empty, so the banner can still open a page with no picture
							// loaded.
							adLinkUrl = adContentData.getLinke_url();
							adName = adContentData.getName();
							decide = adContentData.getDecide();
						}

					}

				} else {// 获取广告图片地址失败
					// Reached when Gson yields null or an empty list, for example for a JSON body
					// of "[]".
					Toast.makeText(getActivity(), "没有相关数据", Toast.LENGTH_SHORT).show();
				}
			default:
				break;
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the root's layout_* attributes from XML are not
		// applied against the container.
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_mine, null);
		collections_of_mine_ll = (LinearLayout) view
				.findViewById(R.id.collections_of_mine_ll);
		history_of_mine_ll = (LinearLayout) view
				.findViewById(R.id.history_of_mine_ll);
		feedback_of_mine_ll = (LinearLayout) view
				.findViewById(R.id.feedback_of_mine_ll);
		settings_of_mine_ll = (LinearLayout) view
				.findViewById(R.id.settings_of_mine_ll);
		settings_about_us_ll = (LinearLayout) view
				.findViewById(R.id.settings_about_us_ll);

		iv_of_ad = (ImageView) view.findViewById(R.id.iv_of_ad);
		iv_of_ad.setOnClickListener(this);

		collections_of_mine_ll.setOnClickListener(this);
		history_of_mine_ll.setOnClickListener(this);
		feedback_of_mine_ll.setOnClickListener(this);
		settings_of_mine_ll.setOnClickListener(this);
		settings_about_us_ll.setOnClickListener(this);
		// The ad is requested again each time the view is recreated.
		loadAdInfos();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page start here and the page end in onPause are paired so the analytics library can
		// time the visit.
		MobclickAgent.onPageStart("MineFragment"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MineFragment");
	}

	/**
	 * 获取广告图片地址
	 */
	private void loadAdInfos() {
		// The hash is derived from the same guid sent in the form, so both must come from this one
		// call.
		String uniqueID = SystemUtils.getMd5UniqueID(getActivity());// sn
		String app_id = SystemUtils.APP_ID;
		String guid = SystemUtils.getGuid();// genarate guid
		String hash = SystemUtils.getHash(getActivity(), guid);// hash
		RequestBody formBody = new FormEncodingBuilder()
				.add("SDK", "ChinaMobile").add("sn", uniqueID)
				.add("app_id", app_id).add("GUID", guid).add("hash", hash)
				.build();
		Request request = new Request.Builder()
				.url("http://api.example/recommend/adlist").post(formBody)
				.build();
		// The callbacks run on OkHttp's worker thread, so results go through mHandler instead of
		// touching views here.
		OkHttpUtil.enqueue(request, new com.squareup.okhttp.Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
				e.printStackTrace();
			}

			@Override
			public void onResponse(Response response) throws IOException {
				// On a non-success status, no message is posted, so the banner stays blank and no
				// toast appears.
				if (!response.isSuccessful()) {
					response.body().close();
					throw new IOException("Unexpected code " + response);
				}
				String json = response.body().string();// 广告json数据
				Log.e("sbs", "json:" + json);
				try {
					// The anonymous TypeToken subclass keeps the generic type ArrayList<ADInfo>,
					// so Gson builds ADInfo elements.
					Type colectionType = new TypeToken<ArrayList<ADInfo>>() {
					}.getType();
					ArrayList<ADInfo> aDInfos = new Gson().fromJson(json,
							colectionType);// 解析后的广告列表
					Message msg = Message.obtain();
					msg.what = Configuration.SETTING_AD_URL_FLAG;
					msg.obj = aDInfos;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// One Intent is created per tap, and each case sets its target class.
		Intent in = new Intent();
		switch (v.getId()) {
		case R.id.collections_of_mine_ll:// 收藏
			in.setClass(getActivity(), CollectionsOfMineActivity.class);
			getActivity().startActivity(in);
			break;
		case R.id.history_of_mine_ll:// 历史
			in.setClass(getActivity(), HistoryRecordOfMineActivity.class);
			getActivity().startActivity(in);
			break;
		case R.id.feedback_of_mine_ll:// 反馈
			in.setClass(getActivity(), FeedbacksOfMineActivity.class);
			getActivity().startActivity(in);
			break;
		case R.id.settings_of_mine_ll:// 设置
			in.setClass(getActivity(), SettingsOfMineActivity.class);
			getActivity().startActivity(in);
			break;

		case R.id.settings_about_us_ll:// 关于我们
			in.setClass(getActivity(), SettingAboutUsActivity.class);
			getActivity().startActivity(in);
			break;
		case R.id.iv_of_ad:// 点击广告
			in.setClass(getActivity(), WebViewActivity.class);
			// The web page opens only after mHandler has stored a link, and it receives the url,
			// title and decide extras.
			if (!TextUtils.isEmpty(adLinkUrl)) {
				in.putExtra("url", adLinkUrl);
				in.putExtra("title", adName);
				in.putExtra("decide", decide);
				getActivity().startActivity(in);
			}
			break;
		default:
			break;
		}
	}

}

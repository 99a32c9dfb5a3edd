/*
 * Builds the home screen from three POST requests: a focus carousel, two short lists of newly
 * updated programs, and a column of recommendation category blocks. Each OkHttp callback parses
 * its JSON with Gson on a background thread and posts the list to mHandler, which builds or
 * refills the views on the main thread. A pull-to-refresh sets isRefresh and sends the same three
 * requests again, so the handler branches clear their earlier content first. A Timer moves the
 * carousel every three seconds through pagerHandler, and touching the pager pauses it. Separately,
 * a start-page image URL is fetched, downloaded, saved as a JPEG on external storage, and its path
 * stored in shared preferences.
 */
package com.privilin.sbs.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valrerex.sdk.core.ValreRexCoreSdk;

import com.privilin.app.utils.CNTrace;
import com.privilin.app.utils.Configuration;
import com.privilin.app.utils.OkHttpUtil;
import com.privilin.app.utils.SharedPreferencesHelp;
import com.privilin.app.utils.SystemUtils;
import com.privilin.app.utils.Tools;
import com.privilin.cbs.R;
import com.privilin.sbs.MainFragmentActivity;
import com.privilin.sbs.SbsApplication;
import com.privilin.sbs.activity.adapter.HomeNewUpdateAdapter;
import com.privilin.sbs.activity.adapter.HomeTopViewPagerAdapter;
import com.privilin.sbs.activity.adapter.RecommendCategoryAdapter;
import com.privilin.sbs.activity.adapter.RecommendPlannedAdapter;
import com.privilin.sbs.entity.ProgramInfo;
import com.privilin.sbs.entity.RecommendCategoryInfo;
import com.privilin.widget.MyGridView;
import com.privilin.widget.xlistview.XScrollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * All views are found in initView and filled later from mHandler; the category fields below are
 * reassigned for each category block, so after the loop they point at the views of the last block
 * only.
 */
@SuppressLint("ValidFragment")
public class HomeFragment extends Fragment  implements XScrollView.IXScrollViewListener{

	private View homeView;
	private MyGridView recommendCategoryView;
	private MyGridView recommendPlannedView;
	private LinearLayout homeRecommendView;
	private HomeTopViewPagerAdapter homeTopViewPagerAdapter;
	private View homeTopView;
	private ViewPager homeTop_viewPager;
	/** 滚动图片描述 */
	private TextView topViewImageDes;
	/** 滚动图片位置 */
	private TextView topViewImagePos;
	/** 滚动图片位置背景 */
	private LinearLayout topViewImagePosBg;
	/** 滚动图片描述背景 */
	private LinearLayout topViewImageDesBg;
	private ImageView homeCategoryImage;
	private TextView homeCategoryName;
	private TextView homeCategoryMore;
	public ImageView[] arrayOfImageView;
	/**
	 * Carousel items as received, without the padding pages; the page-change listener maps pager
	 * positions back into this list.
	 */
	private ArrayList<ProgramInfo> headerProgramInfos;
	private ArrayList<RecommendCategoryInfo> recommendCategoryInfos;
	private ArrayList<ProgramInfo> recommendProgramInfos;
	private RecommendCategoryAdapter recommendCategoryAdapter;
	private RecommendPlannedAdapter recommendPlannedAdapter;
	/**
	 * The first three items of the update response go to telePlayAdapter and all later ones to
	 * vaiatyAdapter.
	 */
	HomeNewUpdateAdapter telePlayAdapter;
	HomeNewUpdateAdapter vaiatyAdapter;
	private LayoutInflater mInflater;
	private ArrayList<ProgramInfo> updateInfos;
	private ListView teleplayList;
	private ListView variatyList;
	public XScrollView mScrollView;
	/**
	 * Set once in onCreateView from createTopicWidth; for example width 200 gives heigth 300 and
	 * bigWidth 407.
	 */
	private int heigth;
	private int width;
	private int bigWidth;
	private ImageView LeftImage;
	private ImageView rightImage;
	private RelativeLayout leftBottomBg;
	private RelativeLayout rightBottomBg;
	private TextView leftUpdateText;
	private TextView rightUpdateText;
	private TextView leftProgramName;
	private TextView rightProgramName;
	public static ValreRexCoreSdk mSDK = null;
	public static final double HEIGHT_WIDTH_RATIO = 1.3;
	/**
	 * Written by connectNet on its download thread and read by saveFileRunnable; message 100002
	 * keeps that order.
	 */
	private Bitmap mBitmap;
	private LinearLayout llRecommendCagegoryView;
	MainFragmentActivity mainActivity;
	/**
	 * Created on the main thread, so every branch here touches views on that thread; the response
	 * lists arrive as msg.obj.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (getActivity() == null) return; // 已离开页面
			switch (msg.what) {
			case Configuration.HOME_TOP_FOCUS_FLAG:
				headerProgramInfos = (ArrayList<ProgramInfo>) msg.obj;
				// On refresh the carousel timer is not started again, because timerOfHeader would
				// add a second advancing task to the timer that is already running.
				if(!isRefresh)
					{
					timerOfHeader();
					}
				if (headerProgramInfos != null && headerProgramInfos.size() > 0) {
					homeTop_viewPager.setVisibility(View.VISIBLE);
					topViewImageDesBg.setVisibility(View.VISIBLE);
					topViewImagePosBg.setVisibility(View.VISIBLE);
					topViewImageDes.setText(headerProgramInfos.get(0).getName());
					// The position text starts at the first item, for example "1/3".
					topViewImagePos.setText("1/" + headerProgramInfos.size());
					// The adapter list is padded for endless paging: the last item goes first and
					// the first item goes last. With A, B, C the pages become C, A, B, C, A, so
					// three items make five pages. A refresh replaces the earlier pages.
					homeTopViewPagerAdapter.proInfos.clear();
					homeTopViewPagerAdapter.proInfos.add(headerProgramInfos
							.get(headerProgramInfos.size() - 1));
					for (int i = 0; i < headerProgramInfos.size(); i++) {
						homeTopViewPagerAdapter.proInfos.add(headerProgramInfos
								.get(i));
					}
					homeTopViewPagerAdapter.proInfos.add(headerProgramInfos
							.get(0));
					homeTopViewPagerAdapter.notifyDataSetChanged();
					// Page 1 is the first real item; the pager had no pages when initView asked for it.
					homeTop_viewPager.setCurrentItem(1, false);
				}else{
					// A null or empty list hides only the pager; the description and position bars
					// keep their earlier state.
					homeTop_viewPager.setVisibility(View.GONE);
				}
				break;
			case Configuration.HOME_CENTER_UPDATE_FLAG:
				updateInfos = (ArrayList<ProgramInfo>) msg.obj;
				// A null or empty response leaves both lists untouched, even on refresh.
				if (updateInfos != null && updateInfos.size() > 0) {
					if (isRefresh) {
						// 清空新数据列表
						telePlayAdapter.newUpdateInfos.clear();
						vaiatyAdapter.newUpdateInfos.clear();
					}
					// Example: five items put items 0 to 2 in the first list and items 3 and 4 in
					// the second.
					for (int i = 0; i < updateInfos.size(); i++) {
						if (i < 3) {
							telePlayAdapter.newUpdateInfos.add(updateInfos.get(i));
						} else {
							vaiatyAdapter.newUpdateInfos.add(updateInfos.get(i));
						}
					}
					telePlayAdapter.notifyDataSetChanged();
					vaiatyAdapter.notifyDataSetChanged();
				}
				break;
			case Configuration.HOME_BOTTOM_RECOMMEND_FLAG:
				// On refresh every child but the first is removed. Child 0 is the top view added
				// by addHeaderView, and it must stay. This message, or a failed request, ends the
				// pull-to-refresh indicator.
				if (isRefresh) {
					homeRecommendView.removeViews(1,
							homeRecommendView.getChildCount() - 1);
					mScrollView.stopRefresh();
				}
				recommendCategoryInfos = (ArrayList<RecommendCategoryInfo>) msg.obj;
				CNTrace.d("recommendCategoryInfos : " + recommendCategoryInfos);
				if (recommendCategoryInfos != null && recommendCategoryInfos.size() > 0) {
					// Each category inflates a title row and a body; only indexes 0, 1 and 2 reach
					// a branch that adds them to homeRecommendView, so later categories are
					// inflated but not shown.
					for (int i = 0; i < recommendCategoryInfos.size(); i++) {
						//  加载类别数据
						final RecommendCategoryInfo info = recommendCategoryInfos
								.get(i);
						RelativeLayout recommendCategoryLin = (RelativeLayout) mInflater
								.inflate(
										R.layout.fragment_home_recommend_category,
										null);
						homeCategoryName = (TextView) recommendCategoryLin
								.findViewById(R.id.recommend_category_name);
						homeCategoryMore = (TextView) recommendCategoryLin
								.findViewById(R.id.recommend_more_text);
						// The more link is hidden when the category has no URL, but its click
						// listener is still attached.
						if(info.getMore_contents_url() == null || info.getMore_contents_url().equals(""))
						{
							homeCategoryMore.setVisibility(View.INVISIBLE);
						}
						// Switches the host to its category tab: opens a transaction, marks the
						// tab selected, passes the category type and URL, and commits with
						// commitAllowingStateLoss so it also commits after state was saved.
						homeCategoryMore.setOnClickListener(new View.OnClickListener() {
							@Override
                            public void onClick(View v) {
								mainActivity.fragmentTransaction = mainActivity.fragmentManager
										.beginTransaction();
								mainActivity.setSelected();
								mainActivity.ll_category.setSelected(true);
								mainActivity.channel(String.valueOf(info.getIndex_type()),info.getMore_contents_url());
								mainActivity.fragmentTransaction.commitAllowingStateLoss();						
							}
						});
						homeCategoryName.setText(info.getTitle());

						recommendProgramInfos = info.getContents();
						llRecommendCagegoryView = (LinearLayout) mInflater
								.inflate(
										R.layout.fragment_recommend_category_bottom_layout,
										null);
						recommendCategoryView = (MyGridView) llRecommendCagegoryView
								.findViewById(R.id.home_categroy_gridview);
						recommendPlannedView = (MyGridView) llRecommendCagegoryView
								.findViewById(R.id.home_planned_gridview);

						LeftImage = (ImageView) llRecommendCagegoryView
								.findViewById(R.id.mleftImage);
						leftBottomBg = (RelativeLayout) llRecommendCagegoryView
								.findViewById(R.id.leftbg);
				
						rightImage = (ImageView) llRecommendCagegoryView
								.findViewById(R.id.mrightImg);
						rightBottomBg = (RelativeLayout) llRecommendCagegoryView
								.findViewById(R.id.rightbg);
						
						leftUpdateText = (TextView) llRecommendCagegoryView
								.findViewById(R.id.left_program_update);
						leftProgramName = (TextView) llRecommendCagegoryView
								.findViewById(R.id.left_category_item_name);
						rightUpdateText = (TextView) llRecommendCagegoryView
								.findViewById(R.id.right_program_update);
						rightProgramName = (TextView) llRecommendCagegoryView
								.findViewById(R.id.rigth_category_item_name);
						
						// For categories 0 and 1 the first two programs fill the two feature
						// images, so the grid gets only the rest; from category 2 on the grid gets
						// every program. Example: six programs in category 0 give a grid of four.
						ArrayList<ProgramInfo> adapterInfos = new ArrayList<ProgramInfo>();
						for (int h = 0; h < recommendProgramInfos.size(); h++) {
							if(i>1)
							{
								adapterInfos.add(recommendProgramInfos.get(h));
							}else{
								if (h > 1) {
									adapterInfos.add(recommendProgramInfos.get(h));
								}
							}
						}
						// 加载推荐数据中的两个换成大小的图片和名称
						if (i == 0) {
							homeCategoryImage = (ImageView) recommendCategoryLin
									.findViewById(R.id.recommend_category_img);
							homeCategoryImage
									.setImageResource(R.drawable.titlebar_hot_korean_icon);
							// 左侧图片的参数
							
							smallImageParam(LeftImage);
							// 右侧图片的参数
							bigImageParam(rightImage);
						    // The text bars under each image take that image's width so the text
						    // lines up with it.
						    leftBottomBg.getLayoutParams().width = width;
						    leftUpdateText.getLayoutParams().width = width;
						    leftProgramName.getLayoutParams().width = width;
						    rightBottomBg.getLayoutParams().width = bigWidth;
						    rightUpdateText.getLayoutParams().width = bigWidth;
						    rightProgramName.getLayoutParams().width = bigWidth;
						    leftUpdateText.setCompoundDrawables(null, null, null, null);
							// 左侧图片的名称
							leftUpdateText.setText(recommendProgramInfos
									.get(0).getUpdate());
							leftProgramName.setText(recommendProgramInfos
									.get(0).getName());
							// 右侧图片的名称
							rightUpdateText.setText(recommendProgramInfos
									.get(1).getUpdate());
							rightProgramName.setText(recommendProgramInfos
									.get(1).getName());
							// 左侧图片的加载
							Tools.loadImage(recommendProgramInfos.get(0)
									.getImg_url(), LeftImage, getResources()
									.getDrawable(R.drawable.load_vertical_img),
									getActivity());
							// 右侧图片的加载
							Tools.loadImage(recommendProgramInfos.get(1)
									.getImg_url(), rightImage, getResources()
									.getDrawable(R.drawable.load_vertical_img),
									getActivity());
							LeftImage
									.setOnClickListener(new ImageOnClickListener(
											recommendProgramInfos.get(0)));
							rightImage
									.setOnClickListener(new ImageOnClickListener(
											recommendProgramInfos.get(1)));
							// Logs how many programs the grid of category 0 receives.
							Log.d("TAG", "adapterInfos"+adapterInfos.size());
							recommendCategoryAdapter = new RecommendCategoryAdapter(
									adapterInfos,
									getActivity());
							recommendCategoryView
									.setAdapter(recommendCategoryAdapter);
							homeRecommendView.addView(recommendCategoryLin);
							homeRecommendView.addView(llRecommendCagegoryView);
							// 设置每一项的监听
							recommendCategoryView
									.setOnItemClickListener(new RecommendCategoryOnItemClickListener());
						} else if (i == 1) {
							homeCategoryImage = (ImageView) recommendCategoryLin
									.findViewById(R.id.recommend_category_img);
							homeCategoryImage
									.setImageResource(R.drawable.titlebar_variety_icon);
							// 右侧图片的参数
							smallImageParam(rightImage);
							// 左侧图片的参数
							bigImageParam(LeftImage);
							leftBottomBg.getLayoutParams().width = bigWidth;
						    leftUpdateText.getLayoutParams().width = bigWidth;
						    leftProgramName.getLayoutParams().width = bigWidth;
						    rightBottomBg.getLayoutParams().width = width;
						    rightUpdateText.getLayoutParams().width = width;
						    rightProgramName.getLayoutParams().width = width;
						    rightUpdateText.setCompoundDrawables(null, null, null, null);
							// 左侧图片的名称
							leftUpdateText.setText(recommendProgramInfos
									.get(0).getUpdate());
							leftProgramName.setText(recommendProgramInfos
									.get(0).getName());
							// 右侧图片的名称
							rightUpdateText.setText(recommendProgramInfos
									.get(1).getUpdate());
							rightProgramName.setText(recommendProgramInfos
									.get(1).getName());
							// 左侧图片的加载
							Tools.loadImage(recommendProgramInfos.get(0)
									.getImg_url(), LeftImage, getResources()
									.getDrawable(R.drawable.load_vertical_img),
									getActivity());
							// 右侧图片的加载
							Tools.loadImage(recommendProgramInfos.get(1)
									.getImg_url(), rightImage, getResources()
									.getDrawable(R.drawable.load_vertical_img),
									getActivity());
							LeftImage
									.setOnClickListener(new ImageOnClickListener(
											recommendProgramInfos.get(0)));
							rightImage
									.setOnClickListener(new ImageOnClickListener(
											recommendProgramInfos.get(1)));
							recommendCategoryAdapter = new RecommendCategoryAdapter(
									adapterInfos,
									getActivity());
							recommendCategoryView
									.setAdapter(recommendCategoryAdapter);
							homeRecommendView.addView(recommendCategoryLin);
							homeRecommendView.addView(llRecommendCagegoryView);
							// 设置每一项的监听
							recommendCategoryView
									.setOnItemClickListener(new RecommendCategoryOnItemClickListener());
						} else if (i == 2 && (adapterInfos != null
								|| adapterInfos.size() > 0)) {
							// Category 2 hides both feature images, their text and the category
							// grid, and shows all its programs in the planned grid instead.
							homeCategoryImage = (ImageView) recommendCategoryLin
									.findViewById(R.id.recommend_category_img);
							homeCategoryImage
									.setImageResource(R.drawable.titlebar_nice_video);
							recommendCategoryView.setVisibility(View.GONE);
							recommendPlannedView.setVisibility(View.VISIBLE);
							LeftImage.setVisibility(View.GONE);
							leftBottomBg.setVisibility(View.GONE);
							rightImage.setVisibility(View.GONE);
							rightBottomBg.setVisibility(View.GONE);
							leftUpdateText
									.setVisibility(View.GONE);
							leftProgramName.setVisibility(View.GONE);
							rightUpdateText
									.setVisibility(View.GONE);
							rightProgramName.setVisibility(View.GONE);
							recommendPlannedAdapter = new RecommendPlannedAdapter(
									adapterInfos,
									getActivity());
							recommendPlannedView
									.setAdapter(recommendPlannedAdapter);
							homeRecommendView.addView(recommendCategoryLin);
							homeRecommendView.addView(llRecommendCagegoryView);
							recommendPlannedView
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(
										AdapterView<?> parent, View view,
										int position, long id) {
									ImageView img = (ImageView) view
											.findViewById(R.id.recommend_category_item_img);
									ProgramInfo info = (ProgramInfo) img
											.getTag();
									// Decide 0 opens the detail player with the whole ProgramInfo;
									// any other value opens the web view with the link URL and the
									// decide value.
									if(info.getDecide() == 0){
										Intent playIntent = new Intent();
										playIntent.setClassName(
												getActivity(),
												DetailPlayActivity.class
												.getName());
										playIntent.putExtra("programInfo",
												info);
										getActivity().startActivity(
												playIntent);
									}else{
										Intent webIntent = new Intent();
							            webIntent.setClass(getActivity(), WebViewActivity.class);
							            webIntent.putExtra("url",info.getLinke_url());
							            webIntent.putExtra("decide",info.getDecide());
							            getActivity().startActivity(webIntent);									
									}
								}
							});
						}
					}
				}
				break;
			// Sent by loadAdUrl once an image URL is known; the download runs on a new thread
			// because Android forbids network access on the main thread.
			case 100001:
				new Thread(connectNet).start();
				break;
			case 100002:
				// The file is written on a new thread, off the main thread. Nothing is saved if
				// decoding produced no bitmap.
				if (mBitmap != null)
					new Thread(saveFileRunnable).start();
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Written on the OkHttp callback thread in loadAdUrl and read on the download thread by
	 * connectNet.
	 */
	private String adUrl;
	// 保存文件
	private Runnable saveFileRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				saveFile(mBitmap, adUrl);
				Log.d("TAG", "图片保存成功");
				// The preference always gets the same fixed path, so each successful save replaces
				// the same file.
				SharedPreferencesHelp.saveSplashPicUrl(getActivity(), ALBUM_PATH
						+ "adimg.jpg");
			} catch (IOException e) {
				e.printStackTrace();
				Log.d("TAG", "图片保存失败！");
			}
			mHandler.sendMessage(mHandler.obtainMessage());
		}
	};
	/**
	 * Built once when the class is loaded, from the external storage root.
	 */
	private static final String ALBUM_PATH = Environment
			.getExternalStorageDirectory() + "/sbs/";
	// 联网请求
		private Runnable connectNet = new Runnable() {
			@Override
			public void run() {
				try {
					// Any exception here, including a response other than 200, is caught and
					// printed, and message 100002 is then not sent, so nothing is saved.
					InputStream in = getImageStream(adUrl);
					mBitmap = BitmapFactory.decodeStream(in);
					in.close();
					mHandler.sendEmptyMessage(100002);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
		
		public HomeFragment() {
		}

		/**
		 * When the system recreates the fragment it uses the no-argument constructor, and
		 * onActivityCreated takes mainActivity from the host.
		 */
		public HomeFragment(MainFragmentActivity mainf) {
			mainActivity = mainf;
		}
	/**
	 * 通过一个链接获取到图片
	 */
	public byte[] getImage(String path) throws Exception {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		InputStream inStream = conn.getInputStream();
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			return readStream(inStream);
		}
		return null;
	}

	/**
	 * 通过一个图片链接获取到图片的流
	 */
	public InputStream getImageStream(String path) throws Exception {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			return conn.getInputStream();
		}
		return null;
	}

	/**
	 * 从流中获取字节数组
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inStream.close();
		return outStream.toByteArray();
	}

	/**
	 * 保存图片
	 */
	public void saveFile(Bitmap bm, String fileName) throws IOException {
		File dirFile = new File(ALBUM_PATH);
		if (!dirFile.exists()) {
			dirFile.mkdir();
		}
		File myCaptureFile = new File(ALBUM_PATH + "adimg.jpg");
		if (myCaptureFile.exists()) {
			myCaptureFile.delete();
		}
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));
		bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
		bos.flush();
		bos.close();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_home, null);
		// Sizes are computed before any request is sent because the category branch of mHandler
		// reads them. With width 200, heigth is 300 and bigWidth is 407, so the wide image spans
		// two small ones plus a 7-pixel gap.
		width = createTopicWidth();
		heigth = (int) (width * 1.5);
		bigWidth = width * 2 + 7;	
		// The start-page image request is sent each time the view is created, not on refresh.
		loadAdUrl();
		mScrollView = (XScrollView) view.findViewById(R.id.scrollview);
		mScrollView.setPullRefreshEnable(true);
		// Only pull-down refresh is enabled, so onRefresh is the listener method that matters.
		mScrollView.setPullLoadEnable(false);
		mScrollView.setIXScrollViewListener(this);
		mScrollView.setRefreshTime("刚刚");
		View content = LayoutInflater.from(getActivity()).inflate(
				R.layout.vw_xscrollview_layout, null);

		homeRecommendView = (LinearLayout) content
				.findViewById(R.id.content_layout);
		// homeRecommendView sits inside content, which the scroll view hosts; initView later adds
		// the carousel as its first child.
		mScrollView.setView(content);
		return view;

	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts analytics page tracking for this screen; onPause ends it, so the two calls stay
		// paired.
		MobclickAgent.onPageStart("HomeFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HomeFragment");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		pauseTimer(); // 轮播定时器随页面结束
	}

	public void loadAdUrl() {
		RequestBody formBody = new FormEncodingBuilder()
				.add("SDK", "ChinaMobile").add("sn", "11").build();
		Request request = new Request.Builder()
				.url("http://api.example/recommend/startpage")
				.post(formBody).build();

		OkHttpUtil.enqueue(request, new com.squareup.okhttp.Callback() {

			@Override
			public void onResponse(Response response) throws IOException {

				String json = response.body().string();

				Type colectionType = new TypeToken<List<ProgramInfo>>() {
				}.getType();
				ArrayList<ProgramInfo> splashInfos = new Gson().fromJson(
						json, colectionType);
				// Only the first item's image URL is used, and message 100001 is sent only when
				// that URL is not empty.
				if (splashInfos != null
						&& splashInfos.size() > 0) {
					String image_url = splashInfos.get(0).getImage_url();
					adUrl = image_url;
					if (!TextUtils.isEmpty(adUrl)) {
						mHandler.sendEmptyMessage(100001);
					}
				}

			}

			// A failed request leaves adUrl unset, so no image is downloaded or saved.
			@Override
			public void onFailure(Request request, IOException e) {

			}

		});
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mInflater = LayoutInflater.from(getActivity());
		mainActivity = (MainFragmentActivity) getActivity();
		// mInflater is set before initView sends the requests, so it is ready by the time a
		// category response reaches mHandler, which inflates with it.
		initView();
	}

	private void initView() {
		homeView = this.getView();
		homeTopView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_home_top_view, null);
		homeTop_viewPager = (ViewPager) homeTopView
				.findViewById(R.id.home_top_viewpager);
		topViewImageDes = (TextView) homeTopView
				.findViewById(R.id.home_top_view_des);
		topViewImagePos = (TextView) homeTopView
				.findViewById(R.id.home_top_pos_size);
		topViewImagePosBg = (LinearLayout) homeTopView
				.findViewById(R.id.ll_top_view_pos_bg);
		topViewImageDesBg = (LinearLayout) homeTopView
				.findViewById(R.id.ll_top_view_des_bg);

		
		// 设置轮播cell
		homeTopViewPagerAdapter = new HomeTopViewPagerAdapter(getActivity());
		homeTop_viewPager.setAdapter(homeTopViewPagerAdapter);
		homeTop_viewPager.setCurrentItem(1);
		// The touch listener pauses and restarts the auto-advance timer; the page listener handles
		// the wrap-around at both ends.
		homeTop_viewPager.setOnTouchListener(new HeaderViewOnTouchListener());
		homeTop_viewPager
				.setOnPageChangeListener(new HeaderViewOnPageChangeListener());
		// 添加轮播

		addHeaderView(homeRecommendView);
		dotLinearLayout = (LinearLayout) homeTopView
				.findViewById(R.id.dot_linearlayout);
		teleplayList = (ListView) homeTopView
				.findViewById(R.id.telePlay_list);
		variatyList = (ListView) homeTopView
				.findViewById(R.id.variety_list);
		telePlayAdapter = new HomeNewUpdateAdapter(getActivity());
		vaiatyAdapter = new HomeNewUpdateAdapter(getActivity());
		teleplayList.setAdapter(telePlayAdapter);
		variatyList.setAdapter(vaiatyAdapter);
		// 加载轮播的数据
		try {
			loadHomeHeaderData();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 加载中间的数据
		loadHomeUpdateData();
		// 加载下面的推荐数据
		loadHomeBottomRecommendData();

	}

	private void addHeaderView(LinearLayout mContainer) {
		if (mContainer == null || homeTopView == null) {
			return;
		}
		mContainer.addView(homeTopView);
	}

	private void loadHomeHeaderData() throws IOException {
		// The GUID is read once and used both as the GUID field and as input to the hash, so the
		// two values match.
		String guid = SystemUtils.getGuid();
		// 请求轮播数据
		RequestBody formBody = new FormEncodingBuilder()
				.add("sn", SystemUtils.getMd5UniqueID(getActivity()))
				.add("SDK", "ChinaMobile")
				.add("app_id", SystemUtils.APP_ID)
				.add("GUID", guid)
				.add("hash",
						SystemUtils.getHash(getActivity(), guid))
				.build();
		Request request = new Request.Builder()
				.url("http://api.example/recommend/focus")
				.post(formBody).build();
		CNTrace.d("loadHomeHeaderData request : " + request.urlString());
		OkHttpUtil.enqueue(request, new com.squareup.okhttp.Callback() {
			@Override
			public void onResponse(Response response) throws IOException {
				String json = response.body().string();
				CNTrace.d("loadHomeHeaderData json : " + json);
				// A parse error is caught and printed and no message is sent, so the carousel
				// keeps its current pages.
				try {
					Type colectionType = new TypeToken<List<ProgramInfo>>() {
					}.getType();
					ArrayList<ProgramInfo> headerProgramInfos = new Gson()
							.fromJson(json, colectionType);
					Message msg = Message.obtain();
					msg.what = Configuration.HOME_TOP_FOCUS_FLAG;
					msg.obj = headerProgramInfos;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// A failed request sends nothing; only the bottom recommendation request stops the
			// refresh indicator.
			@Override
			public void onFailure(Request request, IOException e) {
			}
		});
	}

	/** 加载 最新上线的内容 */
	private void loadHomeUpdateData() {
		String guid = SystemUtils.getGuid();
		RequestBody formBody = new FormEncodingBuilder()
				.add("sn", SystemUtils.getMd5UniqueID(getActivity()))
				.add("SDK", "ChinaMobile")
				.add("app_id", SystemUtils.APP_ID)
				.add("GUID", guid)
				.add("hash",
						SystemUtils.getHash(getActivity(), guid))
				.build();
		Request request = new Request.Builder()
				.url("http://api.example/recommend/dayup")
				.post(formBody).build();
		CNTrace.d("loadHomeUpdateData request : " + request.urlString());

		OkHttpUtil.enqueue(request, new com.squareup.okhttp.Callback() {

			@Override
			public void onResponse(Response response) {
				try {
					String json = response.body().string();
					CNTrace.d("loadHomeUpdateData json : " + json);
					Type colectionType = new TypeToken<List<ProgramInfo>>() {
					}.getType();
					// This local list is separate from the field of the same name; the field is
					// set in mHandler.
					ArrayList<ProgramInfo> updateInfos = new Gson().fromJson(
							json, colectionType);
					Message msg = Message.obtain();
					msg.what = Configuration.HOME_CENTER_UPDATE_FLAG;
					msg.obj = updateInfos;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Request request, IOException e) {

			}

		});
	}

	/** 加载 加载下面的推荐 */
	private void loadHomeBottomRecommendData() {
		String guid = SystemUtils.getGuid();
		RequestBody formBody = new FormEncodingBuilder()
				.add("sn", SystemUtils.getMd5UniqueID(getActivity()))
				.add("SDK", "ChinaMobile")
				.add("app_id", SystemUtils.APP_ID)
				.add("GUID", guid)
				.add("hash",
						SystemUtils.getHash(getActivity(), guid))
				.build();
		Request request = new Request.Builder()
				.url("http://api.example/recommend/index")
				.post(formBody).build();
		CNTrace.d("loadHomeBottomRecommendData url : " + request.urlString());
		OkHttpUtil.enqueue(request, new com.squareup.okhttp.Callback() {

			@Override
			public void onResponse(Response response) throws IOException {
				String json = response.body().string();
				CNTrace.d("loadHomeBottomRecommendData json : " + json);
				try {
					Type colectionType = new TypeToken<ArrayList<RecommendCategoryInfo>>() {
					}.getType();
					ArrayList<RecommendCategoryInfo> recommendCategoryInfos = new Gson()
							.fromJson(json, colectionType);
					Message msg = Message.obtain();
					msg.what = Configuration.HOME_BOTTOM_RECOMMEND_FLAG;
					msg.obj = recommendCategoryInfos;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Request request, IOException e) {
				// 网络失败时也收起下拉刷新
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mScrollView.stopRefresh();
					}
				});
			}

		});
	}

	/**
	 * The left and right feature images both open the detail player with the program bound here; a
	 * view with any other id does nothing.
	 */
	class ImageOnClickListener implements View.OnClickListener {
		ProgramInfo info;

		public ImageOnClickListener(ProgramInfo info) {
			this.info = info;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.mleftImage:
				Intent playIntent = new Intent();
				playIntent.setClassName(getActivity(),
						DetailPlayActivity.class.getName());
				playIntent.putExtra("programInfo", info);
				getActivity().startActivity(playIntent);
				break;
			case R.id.mrightImg:
				Intent playIntent1 = new Intent();
				playIntent1.setClassName(getActivity(),
						DetailPlayActivity.class.getName());
				playIntent1.putExtra("programInfo", info);
				getActivity().startActivity(playIntent1);
				break;

			default:
				break;
			}
		}

	}

	// ---------------------------------推荐轮播

	/** 定时器 */
	private Timer timer = null;
	/** 当前需要滑动到的索引 */
	private int currentImageItem = 0;
	/** 容纳圆点的LinearLayout */
	private LinearLayout dotLinearLayout;
	/**
	 * Down or move pauses the timer and stops the parent scroll view from taking the gesture; up
	 * starts a new timer. Returning false lets the pager still handle the event itself.
	 */
	class HeaderViewOnTouchListener implements View.OnTouchListener {
		private float x, y;
		private long time;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int act = event.getAction();
			if (act == MotionEvent.ACTION_DOWN) {
				time = System.currentTimeMillis();
				x = event.getX();
				y = event.getY();
			}
			if (act == MotionEvent.ACTION_MOVE || act == MotionEvent.ACTION_DOWN) {
				// permits the HomeTopViewPager scroll,forbidden the parent
				// Scroll
				pauseTimer();
				((ViewGroup) v).requestDisallowInterceptTouchEvent(true);

			}

			if (act == MotionEvent.ACTION_UP) {

				timerOfHeader();

				// A touch counts as a tap when it lasts under 500 ms and moves under 25 pixels
				// each way; the program on the current page is then looked up.
				long timeDx = System.currentTimeMillis() - time;
				float dx = Math.abs(event.getX() - x);
				float dy = Math.abs(event.getY() - y);
				if (timeDx < 500 && dx < 25 && dy < 25) {
					ProgramInfo info = ((HomeTopViewPagerAdapter) (((ViewPager) v)
							.getAdapter())).proInfos.get(((ViewPager) v)
							.getCurrentItem());

				}
			}
			return false;
		}
	}

	class HeaderViewOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// The padding pages jump to their real twins without animation. With pages C, A, B, C,
			// A (five in all), page 0 jumps to 3 and page 4 jumps to 1.
			int pageCount = homeTopViewPagerAdapter.proInfos.size();
			if (position == 0) {
				currentImageItem = pageCount - 2;
			} else if (position == (pageCount - 1)) {
				currentImageItem = 1;
			} else {
				currentImageItem = position;
			}
			homeTop_viewPager.setCurrentItem(currentImageItem, false);

			if (headerProgramInfos != null) {
				// The real index is the pager position minus one; page 2 with three items gives
				// index 1, so the text shows B and "2/3".
				int showViewId = (currentImageItem - 1) % headerProgramInfos.size();
				for (int i = 0; i < headerProgramInfos.size(); i++) {
					if (i == showViewId) {
						topViewImageDes.setText(headerProgramInfos.get(
								showViewId).getName());
						topViewImagePos
								.setText((showViewId + 1) + "/"
										+ headerProgramInfos.size());
					}

				}

			}

		}

	}

	/**
	 * After a 3000 ms delay and then every 3000 ms, the TimerTask raises currentImageItem on the
	 * timer thread and sends it as msg.what to pagerHandler. For example, from page 3 of five the
	 * next is 4, a padding page, which onPageSelected turns into 1.
	 */
	private void timerOfHeader() {
		if (timer == null) {
			timer = new Timer();
		}
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				synchronized (homeTop_viewPager) {
					currentImageItem++;
					int pageCount = homeTopViewPagerAdapter.proInfos.size();
					if (currentImageItem == 0) {
						currentImageItem = pageCount - 2;
					}

					Message msg = new Message();
					msg.what = currentImageItem;
					
					pagerHandler.sendMessage(msg);
				}
			}
		}, 3000, 3000);
	}

	/**
	 * A cancelled Timer cannot schedule again, so it is set to null and timerOfHeader creates a
	 * new one on the next start.
	 */
	private void pauseTimer() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
			
		}
	}

	/**
	 * Moves the pager on the main thread with animation; the timer thread only sends the target
	 * index.
	 */
	private Handler pagerHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			homeTop_viewPager.setCurrentItem(msg.what);
		}

	};
	
	/**
	 * The program is read from the tag on the item's image; every item in the category grid opens
	 * the detail player.
	 */
	class RecommendCategoryOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			ImageView img = (ImageView) view
					.findViewById(R.id.recommend_category_item_img);
			ProgramInfo info = (ProgramInfo) img.getTag();
			Intent playIntent = new Intent();
			playIntent.setClassName(getActivity(),
					DetailPlayActivity.class.getName());
			playIntent.putExtra("programInfo", info);
			getActivity().startActivity(playIntent);
		}
	}
	
	/**
	 * The wide image spans two small widths plus 7 pixels, and both image sizes use width *
	 * PIC_RATE as height, so the two images in a row are the same height.
	 */
	private void bigImageParam(ImageView bigImage){
		bigImage.getLayoutParams().width = width * 2 + 7;
		bigImage.getLayoutParams().height = (int)(width * Configuration.PIC_RATE);
		bigImage.setScaleType(ImageView.ScaleType.FIT_XY);
	}
	
	private void smallImageParam(ImageView smallImage){
		smallImage.getLayoutParams().width = width;
		smallImage.getLayoutParams().height = (int)(width * Configuration.PIC_RATE);
		smallImage.setScaleType(ImageView.ScaleType.FIT_XY);
	}
	//设置推荐类别的宽度
	private int createTopicWidth() {
		// Uses the shorter screen side so the width does not change with orientation.
		int screenWidth = Math.min(SbsApplication.mScreenWidth, SbsApplication.mScreenHeight);
		int divideWidth = 5 * getActivity().getResources().getDimensionPixelSize(R.dimen.topic_item_margin);
		// Splits the space left after five margins into three and adds the remainder. Example: a
		// short side of 1080 with margin 10 leaves 1030, and 343.33 + 1 gives 344.
		int itemWidth = (int) ((screenWidth - divideWidth)/ 3.0 + (screenWidth - divideWidth) % 3.0);
		return itemWidth;
	}

	/**
	 * Set to true on the first pull and never reset, so every later response is handled as a
	 * refresh.
	 */
	private boolean isRefresh = false;


	@Override
	public void onRefresh() {
		// The handler branches read this flag to clear earlier carousel pages, update lists and
		// category blocks before adding the new ones.
		isRefresh = true;
		// 加载轮播的数据
		try {
			loadHomeHeaderData();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 加载中间的数据
		loadHomeUpdateData();
		// 加载下面的推荐数据
		loadHomeBottomRecommendData();
	}

	@Override
	public void onLoadMore() {	
	}
}

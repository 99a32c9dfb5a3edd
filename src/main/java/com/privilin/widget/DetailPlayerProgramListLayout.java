/*
 * Builds the episode list panel of the detail-play screen. The constructor inflates the layout and
 * starts loadData, which posts the current program's ids and type. The parsed ProgramInfo list
 * reaches mHandler, which passes it to showList and then asks the activity's mPlayHandler to play
 * the activity's play index. showList stores the list as the activity's playList and splits it
 * into GridView pages inside a CompareView; tapping a cell sends that item's index in the whole
 * list to mPlayHandler.
 */
package com.privilin.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.privilin.app.utils.Configuration;
import com.privilin.app.utils.OkHttpUtil;
import com.privilin.app.utils.SystemUtils;
import com.privilin.cbs.R;
import com.privilin.sbs.CompareView;
import com.privilin.sbs.activity.DetailPlayActivity;
import com.privilin.sbs.entity.ProgramInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 详情播放界面类 -> 节目列表。电视剧每十五集一页，其他类型每年一页。
 */
public class DetailPlayerProgramListLayout extends RelativeLayout {

	/**
	 * Episodes per page when the program type is 1.
	 */
	private static final int PAGE_SIZE = 15;

	private DetailPlayActivity detailPlayActivity;

	private RelativeLayout listLayout;

	public CompareView compareView;

	public DetailPlayerProgramListLayout(Context context, DetailPlayActivity activity) {
		super(context);
		this.detailPlayActivity = activity;
		View view = LayoutInflater.from(context).inflate(R.layout.layout_detail_player_program_list, null);
		listLayout = (RelativeLayout) view.findViewById(R.id.detail_player_program_list);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// mHandler's field initializer has already run at this point, after super, so the response
		// callback always finds it set.
		loadData();
	}

	/**
	 * 节目列表数据加载
	 */
	private void loadData() {
		ProgramInfo programInfo = detailPlayActivity.programInfo;
		RequestBody formBody = SystemUtils.commonForm(detailPlayActivity)
				.add("program_id", String.valueOf(programInfo.getProgram_id()))
				.add("drama_id", String.valueOf(programInfo.getDrama_id()))
				.add("type", String.valueOf(programInfo.getType()))
				.build();
		Request request = new Request.Builder().url(Configuration.DETAIL_PLAYER_PROGRAM_LIST_URL)
				.post(formBody).build();
		OkHttpUtil.enqueue(request, new Callback() {

			// The body is read and parsed on the callback's thread, and only the Handler message
			// reaches views. A parse error is printed and nothing is sent, as with a failed
			// request, so the inflated layout stays unchanged.
			public void onResponse(Response response) throws IOException {
				String json = response.body().string();
				try {
					ArrayList<ProgramInfo> list = new Gson().fromJson(json,
							new TypeToken<ArrayList<ProgramInfo>>() {
							}.getType());
					Message msg = Message.obtain();
					msg.what = Configuration.DETAIL_PLAYER_PROGRAM_LIST_FLAG;
					msg.obj = list;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			public void onFailure(Request request, IOException e) {
			}
		});
	}

	/**
	 * Built during construction, so the no-argument Handler runs messages on the constructing
	 * thread's looper; a null or empty list shows nothing and starts no playback.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == Configuration.DETAIL_PLAYER_PROGRAM_LIST_FLAG) {
				ArrayList<ProgramInfo> list = (ArrayList<ProgramInfo>) msg.obj;
				if (list != null && list.size() > 0) {
					showList(list);
					// 列表就绪，通知播放页播放当前集
					Message play = Message.obtain();
					play.what = Configuration.DETAIL_PLAYER_ITEM_URL_FLAG;
					play.arg1 = detailPlayActivity.getPlayIndex();
					// arg2 is 0 for this automatic start after loading; taps send 1.
					play.arg2 = 0;
					detailPlayActivity.mPlayHandler.sendMessage(play);
				}
			}
		}
	};

	/**
	 * Pages are [start, end) ranges over list. For type 1 they are fixed chunks of PAGE_SIZE, e.g.
	 * 32 items give [0,15), [15,30), [30,32). For other types, adjacent items with an equal update
	 * value form one page labelled by that value, e.g. updates 2015, 2015, 2014 give [0,2) and
	 * [2,3) labelled 2015 and 2014. Equal values that are not adjacent make separate pages.
	 */
	private void showList(ArrayList<ProgramInfo> list) {
		detailPlayActivity.playList = list;
		boolean teleplay = detailPlayActivity.programInfo.getType() == 1;
		ArrayList<View> views = new ArrayList<View>();
		ArrayList<String> years = new ArrayList<String>();
		int start = 0;
		while (start < list.size()) {
			int end = start + 1;
			if (teleplay) {
				end = Math.min(start + PAGE_SIZE, list.size());
			} else {
				String year = list.get(start).getUpdate();
				while (end < list.size() && String.valueOf(year).equals(list.get(end).getUpdate())) {
					end++;
				}
				years.add(year);
			}
			views.add(createPage(list, start, end, teleplay));
			start = end;
		}
		compareView = new CompareView(detailPlayActivity, views, detailPlayActivity.pagePrevious);
		if (teleplay) {
			// Type 1 gets the episode count; other types get one label per page, in the same order
			// as views.
			compareView.addChannelType(list.size());
		} else {
			compareView.addChannelType(years.toArray(new String[years.size()]));
		}
		listLayout.removeAllViews();
		listLayout.addView(compareView.getView(), new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	/**
	 * 一页剧集：电视剧显示集数，其他显示每期名称；点击播放该集
	 */
	private View createPage(ArrayList<ProgramInfo> list, final int start, int end, boolean teleplay) {
		ArrayList<String> names = new ArrayList<String>();
		for (int i = start; i < end; i++) {
			// Type 1 cells show the episode order number; other types show the item's name.
			names.add(teleplay ? String.valueOf(list.get(i).getPorder()) : list.get(i).getName());
		}
		GridView gridView = new GridView(detailPlayActivity);
		gridView.setNumColumns(teleplay ? 5 : 1);
		gridView.setAdapter(new ArrayAdapter<String>(detailPlayActivity,
				R.layout.item_detail_player_program_teletv, names));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				detailPlayActivity.pagePrevious = compareView.getCurrentChannel();
				Message msg = Message.obtain();
				msg.what = Configuration.DETAIL_PLAYER_ITEM_URL_FLAG;
				// start is captured per page, so position 3 on the page starting at 15 plays list
				// index 18.
				msg.arg1 = start + position;
				msg.arg2 = 1;
				detailPlayActivity.mPlayHandler.sendMessage(msg);
			}
		});
		return gridView;
	}
}

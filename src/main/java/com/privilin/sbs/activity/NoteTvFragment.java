/*
 * Shows a paged list of reminder entries for one category, chosen by the "type" argument, in an
 * XListView with pull-to-refresh and load-more. loadNoteData posts a form request with a start
 * offset. Its callback parses a JSON list of Note groups, takes the group whose index_type matches
 * type, and sends its entries to mHandler as message 1001, or sends 1002 on error. The handler
 * replaces or appends entries in mNoteInfos, the list the adapter shares, and turns load-more on
 * or off depending on whether a full page came back. startNumber advances by perNumber as each
 * request is sent.
 */
package com.privilin.sbs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.privilin.app.utils.OkHttpUtil;
import com.privilin.app.utils.SystemUtils;
import com.privilin.cbs.R;
import com.privilin.sbs.activity.adapter.NoteListAdapter;
import com.privilin.sbs.entity.Note;
import com.privilin.sbs.entity.NoteInfo;
import com.privilin.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class NoteTvFragment extends Fragment implements XListView.IXListViewListener {
	/**
	 * These values are compared as strings with each Note's index_type, so 1 matches "1".
	 */
	public static int TYPE_DSJ = 1;
	public static int TYPE_ZY = 0;
	/**
	 * Offsets start at 1 and advance by perNumber: 1, 6, 11 and so on.
	 */
	private int startNumber = 1;
	private int perNumber = 5;
	private int type;// 0:综艺，1：电视剧
	private XListView mTvLv;
	private NoteListAdapter mAdapter;
	private List<NoteInfo> mNoteInfos;
	/**
	 * isRefresh decides whether the handler clears old entries first; isHaveData decides whether
	 * onLoadMore sends a request.
	 */
	private boolean isLoadMore;
	private boolean isRefresh;
	private boolean isHaveData;
	private Handler mHandler = new Handler() {

		// arg1 carries the paging result from loadNoteData: 1 means the last page, 2 means more
		// may follow.
		public void handleMessage(android.os.Message msg) {
			List<NoteInfo> noteInfos;
			switch (msg.what) {
			case 1001:// 数据加载成功
				noteInfos = (List<NoteInfo>) msg.obj;// 返回的提醒列表数据
				finishLoad();
				// Clearing waits for the response, so old entries stay visible while a refresh is
				// loading.
				if (isRefresh) {// 刷新时清空数据
					mNoteInfos.clear();
				}
				mNoteInfos.addAll(noteInfos);
				mAdapter.notifyDataSetChanged();
				// For example, 3 entries is fewer than perNumber 5, so arg1 is 1 and load-more is
				// switched off.
				if (msg.arg1 == 1) {// 没有下一页数据
					mTvLv.setPullLoadEnable(false);
					mTvLv.hideFootView();
					isHaveData = false;
				} else if (msg.arg1 == 2) {// 有下一页数据
					mTvLv.setPullLoadEnable(true);
					mTvLv.showFootView();
					isHaveData = true;
				}
				break;
			// Sent for network failure, parse failure, an empty list or a non-matching group; it
			// always ends the spinners and disables load-more.
			case 1002://数据异常
				mTvLv.setPullLoadEnable(false);
				mTvLv.hideFootView();
				isHaveData = false;
				finishLoad();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_note_tv, container, false);
		initView(view);
		initData();
		return view;
	}

	private void initData() {
		// The "type" argument is set by NoteFragment before the fragment is added.
		type = getArguments().getInt("type");
		mNoteInfos = new ArrayList<NoteInfo>();
		mAdapter = new NoteListAdapter(getActivity(), mNoteInfos);
		mTvLv.setAdapter(mAdapter);
		loadNoteData(startNumber);// 加载网络数据
		// The offset advances as soon as the request is sent, so it is already 6 while the first
		// page is still loading.
		startNumber += perNumber;
	}

	private void initView(View view) {
		mTvLv = (XListView) view.findViewById(R.id.note_tv_lv);
		mTvLv.setXListViewListener(this);
		mTvLv.setPullLoadEnable(false);
		mTvLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String url = "", title = "";
				// The code treats position 0 as a non-entry row and maps later rows to entry
				// position - 1; with no entries, the page opens with an empty url and title.
				if (position != 0) {
					if (mNoteInfos != null && mNoteInfos.size() > 0) {
						NoteInfo noteInfo = mNoteInfos.get(position - 1);
						url = noteInfo.getClickUrl();
						title = noteInfo.getName();
					}
					Intent intent = new Intent(getActivity(),
							WebViewActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("title", title);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onRefresh() {// 刷新
		isRefresh = true;
		isLoadMore = false;
		// Resetting to 1 plus isRefresh makes the reply replace the whole list.
		startNumber = 1;
		loadNoteData(startNumber);
		startNumber += perNumber;
	}

	@Override
	public void onLoadMore() {// 加载更多
		isLoadMore = true;
		isRefresh = false;
		// No request is sent once a short page has marked the end of the data.
		if (isHaveData) {
			loadNoteData(startNumber);
			startNumber += perNumber;
		}
	}

	/**
	 * 访问网络加载提醒列表数据
	 * 
	 * @param startNumber
	 */
	private void loadNoteData(int startNumber) {
		String uniqueID = SystemUtils.getMd5UniqueID(getActivity());// 获取设备id
		String app_id = SystemUtils.APP_ID;// appid
		String guid = SystemUtils.getGuid();// 获取guid
		Log.d("TAG", "startNumber"+startNumber);
		String hash = SystemUtils.getHash(getActivity(), guid);// 获取hash
		RequestBody formBody = new FormEncodingBuilder()
				.add("sn", uniqueID)
				.add("SDK", "ChinaMobile")
				.add("app_id", app_id)
				.add("startNumber", String.valueOf(startNumber))
				.add("GUID", guid).add("type", type + "").add("hash", hash)
				.build();
		Request request = new Request.Builder()
				.url("http://api.example/recommend/pdnotelist").post(formBody)
				.build();
		// This concatenation is only logged and is never sent.
		String request1 = "sn" + uniqueID + "SDK" + "ChinaMobile" + "app_id"
				+ app_id + "startNumber" + String.valueOf(startNumber) + "GUID"
				+ guid + "hash" + hash;
		Log.d("TAG", "request" + request1);
		OkHttpUtil.enqueue(request, new com.squareup.okhttp.Callback() {
			public void onFailure(Request request, IOException throwable) {
				// A failed request posts 1002 so the refresh or load-more spinner stops.
				mHandler.sendEmptyMessage(1002);
			};

			public void onResponse(Response response) {
				try {
					String json = response.body().string();
					Type colectionType = new TypeToken<ArrayList<Note>>() {
					}.getType();
					List<Note> notes = new Gson().fromJson(json, colectionType);// json转换返回的提醒列表信息
					// 提醒信息分为电视剧和综艺，json数据不同固需要不同的处理
					if (notes != null && notes.size() > 0) {
						for (int i = 0; i < notes.size(); i++) {
							Note note = notes.get(i);
							// The loop stops at the first group whose index_type matches; each
							// non-matching group before it posts a 1002 ahead of the 1001.
							if (String.valueOf(type).equals(
									note.getIndex_type())) {
								List<NoteInfo> noteInfos = new ArrayList<NoteInfo>();
								if (type == TYPE_DSJ || type == TYPE_ZY) {// 电视剧或综艺
									noteInfos.addAll(note.getContents());
								}
								Message message = new Message();
								message.obj = noteInfos;
								// A full page of 5 entries sets arg1 to 2 and keeps load-more on;
								// 4 entries sets it to 1.
								if (noteInfos.size() < perNumber) {
									message.arg1 = 1;// 没有下页数据
								} else {
									message.arg1 = 2;// 有下页数据
								}
								message.what = 1001;
								mHandler.sendMessage(message);
								// Returning here stops the loop once the matching group is sent.
								return;
							} else {
								mHandler.sendEmptyMessage(1002);

							}
						}
					} else {
						mHandler.sendEmptyMessage(1002);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any parse or read error is reported as 1002.
					mHandler.sendEmptyMessage(1002);
				}
			}
		});
	}

	/**
	 * 刷新完成
	 */
	private void finishLoad() {
		// Both are stopped because the handler does not track which action started the load.
		mTvLv.stopRefresh();
		mTvLv.stopLoadMore();
	}

}

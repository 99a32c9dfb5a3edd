/*
 * Search screen with two states. On open it posts the common form to the suggest URL; the reply,
 * via SUGGEST_FLAG on mHandler, fills the hot-keyword tags and the recent-updates grid. A search,
 * typed or from a tag, posts the keyword with page 0 and pagenum 24, and its reply arrives as
 * RESULT_FLAG, which hides the default layout and shows the result list with its count. Replies
 * are parsed on OkHttp threads and handed to the main-looper handler, which alone touches views
 * and replaces results. Tapping a result opens DetailPlayActivity with a ProgramInfo built from
 * that row.
 */
package com.privilin.sbs.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.privilin.app.utils.Configuration;
import com.privilin.app.utils.OkHttpUtil;
import com.privilin.app.utils.SystemUtils;
import com.privilin.cbs.R;
import com.privilin.sbs.SbsApplication;
import com.privilin.sbs.activity.mine.helper.MySearchSuggestsGridViewAdapter;
import com.privilin.sbs.activity.mine.helper.SearchResultAdapter;
import com.privilin.sbs.entity.ProgramInfo;
import com.privilin.sbs.entity.mine.MySearchResultData;
import com.privilin.sbs.entity.mine.SearchSuggestInfo;
import com.privilin.widget.MyGridView;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面: 热门搜索词和最近更新, 按关键字搜索节目
 */
public class SearchActivity extends Activity {
	private static final int SUGGEST_FLAG = 1001;// 搜索联想
	private static final int RESULT_FLAG = 1002;// 搜索结果

	private EditText etKeyword;
	private LinearLayout defaultLayout, resultLayout, tagLayout;
	private MyGridView updateGridView;
	private ListView resultListView;
	private TextView resultNumText;
	private ImageView noItemImage;
	/**
	 * Replaced whole on each RESULT_FLAG and given to the same adapter the list shows, so a tapped
	 * position indexes the row the user sees.
	 */
	private List<MySearchResultData> results = new ArrayList<MySearchResultData>();

	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUGGEST_FLAG:
				showSuggest((SearchSuggestInfo) msg.obj);
				break;
			case RESULT_FLAG:
				results = (List<MySearchResultData>) msg.obj;
				defaultLayout.setVisibility(View.GONE);
				resultLayout.setVisibility(View.VISIBLE);
				// The number shown is the reply's count field, or 0 when it is missing, not the
				// size of the list.
				resultNumText.setText("共" + msg.arg1 + "条结果");
				// A null list, as when the reply has no mySearchResultsList, counts as empty and
				// shows the no-item image in place of the list.
				boolean none = results == null || results.isEmpty();
				noItemImage.setVisibility(none ? View.VISIBLE : View.GONE);
				resultListView.setVisibility(none ? View.GONE : View.VISIBLE);
				resultListView.setAdapter(new SearchResultAdapter(SearchActivity.this, results, noItemImage));
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search);
		etKeyword = (EditText) findViewById(R.id.et_keyword);
		defaultLayout = (LinearLayout) findViewById(R.id.defult_search_ll);
		resultLayout = (LinearLayout) findViewById(R.id.my_search_result_ll);
		tagLayout = (LinearLayout) findViewById(R.id.search_tag_layout);
		updateGridView = (MyGridView) findViewById(R.id.new_update_gridView);
		resultListView = (ListView) findViewById(R.id.search_result_listView);
		resultNumText = (TextView) findViewById(R.id.result_num_tv);
		noItemImage = (ImageView) findViewById(R.id.iv_no_item);
		findViewById(R.id.clean_search_iv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears only the text; any results stay on screen.
				etKeyword.setText("");
			}
		});
		findViewById(R.id.search_iv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed, so a keyword of only spaces reaches search as empty and is refused
				// there.
				search(etKeyword.getText().toString().trim());
			}
		});
		resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MySearchResultData data = results.get(position);
				// The new ProgramInfo carries the row's ids, type, name and image and travels as
				// the serializable programInfo extra that DetailPlayActivity reads in onCreate.
				ProgramInfo programInfo = new ProgramInfo();
				programInfo.setProgram_id(data.getProgram_id());
				programInfo.setDrama_id(data.getDrama_id());
				programInfo.setType(data.getType());
				programInfo.setName(data.getName());
				programInfo.setImg_url(data.getImg_url());
				Intent intent = new Intent(SearchActivity.this, DetailPlayActivity.class);
				intent.putExtra("programInfo", programInfo);
				startActivity(intent);
			}
		});
		loadSuggest();
	}

	private void showSuggest(SearchSuggestInfo info) {
		// Hot keys are optional; each becomes a pink tag that fills the box with its word and
		// searches at once.
		if (info.getHotkey() != null) {
			for (final String key : info.getHotkey()) {
				TextView tag = new TextView(this);
				tag.setText(key);
				tag.setPadding(20, 10, 20, 10);
				tag.setTextColor(getResources().getColor(R.color.common_pink_color));
				tag.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						etKeyword.setText(key);
						search(key);
					}
				});
				tagLayout.addView(tag);
			}
		}
		// The grid gets the recent updates together with the screen size kept in SbsApplication.
		updateGridView.setAdapter(new MySearchSuggestsGridViewAdapter(this, info.getResentUpdate(),
				SbsApplication.mScreenHeight, SbsApplication.mScreenWidth));
	}

	/** 热门搜索词和最近更新 */
	private void loadSuggest() {
		Request request = new Request.Builder().url(Configuration.MY_SEARCH_SUGGEST_URL)
				.post(SystemUtils.commonForm(this).build()).build();
		OkHttpUtil.enqueue(request, new Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
			}

			@Override
			public void onResponse(Response response) throws IOException {
				// A null parse result, as from an empty body, sends no message and leaves the
				// default layout empty.
				SearchSuggestInfo info = new Gson().fromJson(response.body().string(), SearchSuggestInfo.class);
				if (info != null) {
					mHandler.sendMessage(mHandler.obtainMessage(SUGGEST_FLAG, info));
				}
			}
		});
	}

	/** 按关键字搜索节目 */
	private void search(String keyword) {
		// An empty keyword stops here with a toast, so no request is sent.
		if (keyword.length() == 0) {
			Toast.makeText(this, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
			return;
		}
		Request request = new Request.Builder().url(Configuration.MY_SEARCH_RESULTS_URL)
				.post(SystemUtils.commonForm(this).add("keyword", keyword).add("page", "0").add("pagenum", "24").build())
				.build();
		OkHttpUtil.enqueue(request, new Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
			}

			@Override
			public void onResponse(Response response) throws IOException {
				// The reply must be a JSON object; the results array and the count are read from
				// it separately.
				JsonObject json = new JsonParser().parse(response.body().string()).getAsJsonObject();
				List<MySearchResultData> list = new Gson().fromJson(json.get("mySearchResultsList"),
						new TypeToken<List<MySearchResultData>>() {
						}.getType());
				Message msg = mHandler.obtainMessage(RESULT_FLAG, list);
				msg.arg1 = json.has("count") ? json.get("count").getAsInt() : 0;
				mHandler.sendMessage(msg);
			}
		});
	}
}

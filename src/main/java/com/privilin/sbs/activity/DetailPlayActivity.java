/*
 * Plays one program in a VideoView, with a collect button and a bottom page that is built fresh
 * for each program. Messages on mPlayHandler drive it: DETAIL_PLAYER_ITEM_URL_FLAG carries an
 * episode index in arg1 and whether the user asked in arg2, and goes to play. play records the
 * index for the program's type, starts the video and reports history through post. post adds the
 * program's ids and sends the server's code back as DETAIL_PLAYER_SEND_URL_FLAG.
 * DETAIL_PLAYER_REFRESH_BOTTOM_CONTENT_FLAG swaps programInfo and rebuilds the bottom.
 */
package com.privilin.sbs.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.privilin.app.utils.Configuration;
import com.privilin.app.utils.OkHttpUtil;
import com.privilin.app.utils.SystemUtils;
import com.privilin.cbs.R;
import com.privilin.sbs.activity.mine.helper.UserSettingManager;
import com.privilin.sbs.entity.ProgramInfo;
import com.privilin.widget.DetailPlayerBottomPageLayout;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 节目详情播放页：播放器、收藏，下方为简介、节目列表和相关推荐
 */
public class DetailPlayActivity extends Activity implements View.OnClickListener {
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this activity, so an
	 * older activity being destroyed does not clear a newer one.
	 */
	public static DetailPlayActivity instance;
	public ProgramInfo programInfo;
	// 相关节目切换时由DetailPlayerCorrelationLayout重置的播放状态
	public int createMediaIndex;
	// 电视剧 / 其他类型当前播放的剧集序号
	public int playUrlIndexDsj;
	/**
	 * Episode index for programs whose type is not 1; getPlayIndex chooses between this and
	 * playUrlIndexDsj by type.
	 */
	public int PlayUrlIndexZy;
	// 节目列表当前所在的标签页
	public int pagePrevious;
	// 当前节目的剧集，由节目列表加载后设置
	public ArrayList<ProgramInfo> playList;

	private VideoView videoView;
	private Button collectButton;
	private RelativeLayout bottomLayout;
	public DetailPlayerBottomPageLayout bottomPageLayout;
	/**
	 * False for each new program; it changes only after the server answers code 0 to a collect or
	 * cancel request.
	 */
	private boolean isCollected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_play);
		instance = this;
		programInfo = (ProgramInfo) getIntent().getSerializableExtra("programInfo");
		findViewById(R.id.detail_player_back_img).setOnClickListener(this);
		collectButton = (Button) findViewById(R.id.is_collection);
		collectButton.setOnClickListener(this);
		bottomLayout = (RelativeLayout) findViewById(R.id.detail_player_bottom);
		videoView = (VideoView) findViewById(R.id.player_surface_vlc);
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// 自动播放下一集
				if (UserSettingManager.autoPlayNext && playList != null
						&& getPlayIndex() + 1 < playList.size()) {
					// Passed as not asked by the user, so on a non-Wi-Fi network the next episode
					// plays only when playOnNoWifi is set.
					play(getPlayIndex() + 1, false);
				}
			}
		});
		refreshBottom();
	}

	/**
	 * Used on creation and on a program change: drops the old episode list and collect state and
	 * puts in a new bottom page, so play does nothing until playList is set again.
	 */
	private void refreshBottom() {
		playList = null;
		isCollected = false;
		collectButton.setText("收藏");
		bottomLayout.removeAllViews();
		bottomPageLayout = new DetailPlayerBottomPageLayout(this, this);
		bottomLayout.addView(bottomPageLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
	}

	public int getPlayIndex() {
		return programInfo.getType() == 1 ? playUrlIndexDsj : PlayUrlIndexZy;
	}

	/**
	 * 播放第index集；非用户点击时，非Wi-Fi且未允许非Wi-Fi播放则不播放
	 */
	private void play(int index, boolean userAsked) {
		// Ignores picks that arrive before the episode list exists or fall outside it.
		if (playList == null || index < 0 || index >= playList.size()) {
			return;
		}
		// Only automatic plays are held back; a user tap plays on any network.
		if (!userAsked && !"wifi".equals(SystemUtils.getNetType(this)) && !UserSettingManager.playOnNoWifi) {
			Toast.makeText(this, "当前为非Wi-Fi网络，点击剧集播放", Toast.LENGTH_SHORT).show();
			return;
		}
		if (programInfo.getType() == 1) {
			playUrlIndexDsj = index;
		} else {
			PlayUrlIndexZy = index;
		}
		ProgramInfo episode = playList.get(index);
		videoView.setVideoPath(episode.getUrl());
		videoView.start();
		// Reports the episode to history; kind 0 tells the handler to leave the collect button
		// alone.
		post(Configuration.DETAIL_PLAYER_HISTORY_URL, SystemUtils.commonForm(this)
				.add("porder", String.valueOf(episode.getPorder()))
				.add("history_name", String.valueOf(episode.getName())), 0);
	}

	/**
	 * 带公共参数和节目标识的请求，结果以DETAIL_PLAYER_SEND_URL_FLAG发回mPlayHandler
	 */
	private void post(String url, FormEncodingBuilder form, final int collect) {
		// Adds program_id, drama_id and type from the current programInfo to whatever form the
		// caller built.
		form.add("program_id", String.valueOf(programInfo.getProgram_id()))
				.add("drama_id", String.valueOf(programInfo.getDrama_id()))
				.add("type", String.valueOf(programInfo.getType()));
		Request request = new Request.Builder().url(url).post(form.build()).build();
		OkHttpUtil.enqueue(request, new Callback() {

			public void onResponse(Response response) throws IOException {
				String json = response.body().string();
				try {
					Message msg = Message.obtain();
					msg.what = Configuration.DETAIL_PLAYER_SEND_URL_FLAG;
					// arg1 is the caller's kind (0 history, 1 collect, 2 cancel); arg2 is the
					// server's code, or -1 when the reply has none.
					msg.arg1 = collect;
					msg.arg2 = new JSONObject(json).optInt("code", -1);
					mPlayHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			public void onFailure(Request request, IOException e) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.detail_player_back_img:
			finish();
			break;
		case R.id.is_collection:
			// 1 收藏，2 取消收藏
			post(isCollected ? Configuration.DETAIL_PLAYER_COLLECTION_CANCLE_URL
					: Configuration.DETAIL_PLAYER_COLLECTION_URL, SystemUtils.commonForm(this), isCollected ? 2 : 1);
			break;
		}
	}

	/**
	 * Bound to the main looper so that replies from OkHttp threads reach the views on the UI
	 * thread.
	 */
	public Handler mPlayHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Configuration.DETAIL_PLAYER_ITEM_URL_FLAG:
				play(msg.arg1, msg.arg2 == 1);
				break;
			case Configuration.DETAIL_PLAYER_SEND_URL_FLAG:
				// Acts only on collect or cancel replies with code 0: arg1 2 with code 0 sets
				// isCollected false and the label back to 收藏.
				if (msg.arg1 != 0 && msg.arg2 == 0) {
					isCollected = msg.arg1 == 1;
					collectButton.setText(isCollected ? "已收藏" : "收藏");
				}
				break;
			case Configuration.DETAIL_PLAYER_REFRESH_BOTTOM_CONTENT_FLAG:
				// obj must be a ProgramInfo; the current video stops before the bottom is rebuilt
				// for the new program.
				programInfo = (ProgramInfo) msg.obj;
				videoView.stopPlayback();
				refreshBottom();
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		videoView.stopPlayback();
		if (instance == this) {
			instance = null;
		}
	}
}

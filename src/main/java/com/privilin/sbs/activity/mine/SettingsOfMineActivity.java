/*
 * Shows two play switches bound to the user_settings preferences and a button that empties the
 * app's internal and external cache directories. Each switch change is written to preferences and
 * then reloaded into UserSettingManager's static fields, so code that reads those fields sees the
 * new value at once.
 */
package com.privilin.sbs.activity.mine;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.privilin.cbs.R;
import com.privilin.sbs.activity.mine.helper.UserSettingManager;

import java.io.File;

/**
 * 设置：非Wi-Fi播放、自动播放下一集、清除缓存
 */
public class SettingsOfMineActivity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_settings);
		sp = getSharedPreferences(UserSettingManager.PREFS_NAME, MODE_PRIVATE);
		// Loaded before the switches are set so they show the stored values rather than the
		// defaults.
		UserSettingManager.loadUserSettings(this);
		CompoundButton noWifi = (CompoundButton) findViewById(R.id.play_on_nowifi_sb);
		CompoundButton autoNext = (CompoundButton) findViewById(R.id.auto_play_next_sb);
		noWifi.setChecked(UserSettingManager.playOnNoWifi);
		autoNext.setChecked(UserSettingManager.autoPlayNext);
		// Listeners are attached after setChecked so the initial state is not written back.
		noWifi.setOnCheckedChangeListener(this);
		autoNext.setOnCheckedChangeListener(this);
		findViewById(R.id.bt_back).setOnClickListener(this);
		findViewById(R.id.del_data_ll).setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Any switch other than the no-Wi-Fi one is treated as auto-play-next; only these two
		// switches are registered.
		String key = buttonView.getId() == R.id.play_on_nowifi_sb ? UserSettingManager.KEY_PLAY_ON_NO_WIFI
				: UserSettingManager.KEY_AUTO_PLAY_NEXT;
		sp.edit().putBoolean(key, isChecked).commit();
		UserSettingManager.loadUserSettings(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		case R.id.del_data_ll:// 清除缓存
			deleteFiles(getCacheDir());
			deleteFiles(getExternalCacheDir());
			Toast.makeText(this, "缓存已清除", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	/** 删除目录下的所有文件，保留目录本身 */
	private static void deleteFiles(File dir) {
		// A plain file, a missing directory or a null external cache dir all make listFiles return
		// null, which ends the recursion.
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null)
			return;
		for (File f : files) {
			deleteFiles(f);
			// Children are deleted first because File.delete fails on a directory that is not
			// empty.
			f.delete();
		}
	}
}

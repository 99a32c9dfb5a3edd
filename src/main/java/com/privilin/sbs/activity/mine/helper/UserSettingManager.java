package com.privilin.sbs.activity.mine.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's play settings, stored by the settings screen in the "user_settings" preferences and
 * read here into the fields that the player reads.
 */
public class UserSettingManager {

	public static final String PREFS_NAME = "user_settings";
	public static final String KEY_PLAY_ON_NO_WIFI = "play_on_no_wifi";
	public static final String KEY_AUTO_PLAY_NEXT = "auto_play_next";

	/** 非Wi-Fi网络下播放 */
	public static boolean playOnNoWifi = false;
	/** 自动播放下一集 */
	public static boolean autoPlayNext = true;

	public static void loadUserSettings(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		playOnNoWifi = sp.getBoolean(KEY_PLAY_ON_NO_WIFI, false);
		autoPlayNext = sp.getBoolean(KEY_AUTO_PLAY_NEXT, true);
	}
}

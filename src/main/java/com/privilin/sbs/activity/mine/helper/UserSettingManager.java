package com.privilin.sbs.activity.mine.helper;

import android.content.Context;

/** PLACEHOLDER */
public class UserSettingManager {

	public static void loadUserSettings(Context context) {
	}
}

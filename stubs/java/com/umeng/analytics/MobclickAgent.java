package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics service, which no registry serves: it keeps the page and
 * session calls the app makes and sends nothing anywhere.
 */
public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}
}

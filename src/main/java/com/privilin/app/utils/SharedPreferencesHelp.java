/*
 * Persists a TV record (gid and play URL) and a splash-page image URL in the private preferences
 * file named by CNR_INFO. Every save uses commit, so the write finishes before the method returns.
 * Getters return "" for missing entries. Because all keys share one file, clearTvInfo also erases
 * the cached splash URL.
 */
package com.privilin.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesHelp {

	private static String GID = "gid";
	private static String PLAY_URL = "playUrl";
	public static final String CNR_INFO = "cnrInfo";
	private static final String SPLASH_URL = "splashAdUrl";

	/**
	 * 存储tv信息
	 * 
	 * @param context
	 * @param gid
	 * @param url
	 */
	public static void saveTvInfo(Context context, String gid, String url) {
		SharedPreferences sp = context.getSharedPreferences(CNR_INFO,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Both values go through one editor, so the single commit below stores them together.
		editor.putString(GID, gid).putString(PLAY_URL, url);
		editor.commit();
	}

	/**
	 * 获取tv信息[gid, url]
	 * 
	 * @param context
	 * @return
	 */
	public static String[] getTvInfo(Context context) {
		SharedPreferences sp = context.getSharedPreferences(CNR_INFO,
				Context.MODE_PRIVATE);
		String gid = sp.getString(GID, "");
		String url = sp.getString(PLAY_URL, "");
		// The index order is fixed: index 0 is the gid and index 1 is the url, each "" when
		// absent.
		String[] strs = { gid, url };
		return strs;
	}

	/**
	 * 删除tv信息
	 * 
	 * @param context
	 */
	public static void clearTvInfo(Context context) {
		SharedPreferences sp = context.getSharedPreferences(CNR_INFO,
				Context.MODE_PRIVATE);
		// clear empties the whole CNR_INFO file, so it removes SPLASH_URL as well as the gid and
		// play URL.
		sp.edit().clear().commit();
	}

	/**
	 * 缓存启动页图片的URL
	 * 
	 * @param context
	 * @param url
	 */
	public static void saveSplashPicUrl(Context context, String url) {
		SharedPreferences sp = context.getSharedPreferences(CNR_INFO,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(SPLASH_URL, url);
		edit.commit();
	}

	/**
	 * 获取启动页图片的Url
	 * 
	 * @param context
	 * @return
	 */
	public static String getSplashUrl(Context context) {
		SharedPreferences sp = context.getSharedPreferences(CNR_INFO,
				Context.MODE_PRIVATE);
		String url = sp.getString(SPLASH_URL, "");
		return url;
	}

}

package cn.valrerex.sdk.common.util;

import android.content.Context;

/**
 * The SDK's stored values.
 */
public class SharedPreferUtil {

	private static final String PREFS_FILE = "valrerex";

	/** The value stored under key, or "" when nothing is stored. */
	public static String read(Context context, String key) {
		return context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).getString(key, "");
	}
}

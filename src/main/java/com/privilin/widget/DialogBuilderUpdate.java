package com.privilin.widget;

import android.content.Context;

import com.privilin.interfaces.DialogSelect;

/** PLACEHOLDER */
public class DialogBuilderUpdate {

	public static void build(Context context, String versionName, String intro, DialogSelect listener) {
	}
}

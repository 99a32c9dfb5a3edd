package com.privilin.widget;

import android.content.Context;
import android.widget.RelativeLayout;

import com.privilin.sbs.activity.DetailInfoStarActivity;

/** PLACEHOLDER */
public class DetailStarCommonlayout extends RelativeLayout {

	public DetailStarCommonlayout(Context context, DetailInfoStarActivity activity) {
		super(context);
	}
}

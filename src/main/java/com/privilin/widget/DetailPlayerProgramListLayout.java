package com.privilin.widget;

import android.content.Context;
import android.widget.RelativeLayout;

import com.privilin.sbs.activity.DetailPlayActivity;

/** PLACEHOLDER */
public class DetailPlayerProgramListLayout extends RelativeLayout {

	public DetailPlayerProgramListLayout(Context context, DetailPlayActivity activity) {
		super(context);
	}
}

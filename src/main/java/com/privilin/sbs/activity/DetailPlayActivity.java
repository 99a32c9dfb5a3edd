package com.privilin.sbs.activity;

import android.app.Activity;
import android.os.Handler;

import com.privilin.sbs.entity.ProgramInfo;

/** PLACEHOLDER */
public class DetailPlayActivity extends Activity {
	public static DetailPlayActivity instance;
	public ProgramInfo programInfo;
	public int createMediaIndex;
	public int playUrlIndexDsj;
	public int PlayUrlIndexZy;
	public int pagePrevious;
	public Handler mPlayHandler = new Handler();
}

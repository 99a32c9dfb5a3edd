package com.privilin.sbs.activity;

import android.app.Activity;
import android.os.Handler;

import com.privilin.sbs.entity.ProgramInfo;

/** PLACEHOLDER */
public class WebViewActivity extends Activity {
}

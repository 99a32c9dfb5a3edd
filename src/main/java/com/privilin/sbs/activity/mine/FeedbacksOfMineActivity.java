package com.privilin.sbs.activity.mine;

import android.app.Activity;

/** PLACEHOLDER */
public class FeedbacksOfMineActivity extends Activity {
}

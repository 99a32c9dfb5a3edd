/*
 * Shows a detail screen for one star from the StarBasicInfo passed in the launching intent. It
 * sets the name, loads a background image and a square portrait, and adds a DetailStarCommonlayout
 * into a container from the layout. The portrait size comes from the screen dimensions that
 * SbsApplication stores at start-up. Resume and pause are forwarded to the analytics agent.
 */
package com.privilin.sbs.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privilin.app.utils.Tools;
import com.privilin.cbs.R;
import com.privilin.sbs.SbsApplication;
import com.privilin.sbs.entity.StarBasicInfo;
import com.privilin.widget.DetailStarCommonlayout;
import com.umeng.analytics.MobclickAgent;

public class DetailInfoStarActivity extends Activity  implements OnClickListener {

	private RelativeLayout customedLayout;
	public ImageView imgStarBig;
	public ImageView imgStarSmall;
	public TextView txtStarName;
	public StarBasicInfo starInfo;
	
	private ImageView imgBack;
	private DetailStarCommonlayout commonLayout;
	
	public int current_page = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.detail_info_star_activity);
		init();
	}
	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); 
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	
	private void init(){
		
		Intent intent = getIntent();
		
		imgBack = (ImageView) findViewById(R.id.buttonBack);
		imgBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		

		// The intent must carry extras holding a StarBasicInfo under "starInfo", because the
		// images and the name below all read from it.
		starInfo = (StarBasicInfo) intent.getExtras().get("starInfo");

		imgStarBig = (ImageView)findViewById(R.id.img_star_big);
		imgStarSmall = (ImageView)findViewById(R.id.img_star_small);
		txtStarName = (TextView)findViewById(R.id.txt_star_name);
		customedLayout = (RelativeLayout) findViewById(R.id.customed_layout_for_star_detail);
		commonLayout = new DetailStarCommonlayout(DetailInfoStarActivity.this, this);
        customedLayout.addView(commonLayout);
        
        
        // Width and height get the same value so the portrait is square, and FIT_XY stretches the
        // image to fill that square.
        int view_width = createTopicWidth();
        imgStarSmall.getLayoutParams().width = view_width;
        imgStarSmall.getLayoutParams().height = view_width;
        imgStarSmall.setScaleType(ScaleType.FIT_XY);
        
        Tools.loadImage(starInfo.getBg_pic(), imgStarBig, getResources().getDrawable(R.drawable.load_home_top_img), this);
        Tools.loadImage(starInfo.getTx_pic(), imgStarSmall, getResources().getDrawable(R.drawable.common_loading_star_img), this);
        txtStarName.setText(starInfo.getName());
        
	}
	
	/**
	 * Uses the shorter screen side so the result does not depend on orientation, then splits it
	 * into four slots after five margins and shrinks one slot.
	 */
	private int createTopicWidth() {
		int screen_width = Math.min(SbsApplication.mScreenWidth, SbsApplication.mScreenHeight);
		int padding = getResources().getDimensionPixelSize(R.dimen.topic_item_margin);
		padding *= 5; // 设定图片之间的最小间隔
		// Example: a side of 1080 with a margin of 10 gives padding 50, then 1030/4.0 = 257.5 plus
		// 1030%4.0 = 2 gives 259.5, which truncates to 259.
		int view_width = (int) ((screen_width - padding) / 4.0 + (screen_width - padding) % 4.0);
		// Continuing the example, 259*4/5 uses integer division, so the result is 207.
		view_width = view_width * 4 / 5;
		return view_width;
		
	}
}

/*
 * Builds the tabbed lower part of the detail player screen, where three title labels switch among
 * three pages holding the intro, the program list and related programs. The constructor runs init,
 * which inflates the layout and wires each label to onClick. init then creates the three child
 * layouts from the owning activity, adds each to its page container, and calls selectTwoPage so
 * the program list shows first. Each select method makes its own page visible, hides the other
 * two, and restyles all three labels so only the chosen one has a background and white text. The
 * child layouts are public fields, reachable from outside this view.
 */
package com.privilin.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privilin.cbs.R;
import com.privilin.sbs.activity.DetailPlayActivity;

/**
 * 
 * 播放详情页下的三个子界面
 * 
 */
public class DetailPlayerBottomPageLayout extends RelativeLayout implements
		View.OnClickListener {

	private Context mcontext;
	private DetailPlayActivity detailPlayActivity;
	public DetailPlayerIntroLayout detailPlayerIntroLayout;
	public DetailPlayerProgramListLayout detailPlayerProgramListLayout;
	public DetailPlayerCorrelationLayout detailPlayerCorrelationLayout;
	private RelativeLayout introLayout;// 简介界面
	private RelativeLayout programListLayout;// 节目单界面
	private RelativeLayout correlationLayout;// 关联节目界面
	private TextView textIntro;
	private TextView textProgramList;
	private TextView textCorrelation;

	/**
	 * The activity is kept apart from the context because the child pages are built from it.
	 */
	public DetailPlayerBottomPageLayout(Context context,
			DetailPlayActivity detailPlayActivity) {
		super(context);
		this.mcontext = context;
		this.detailPlayActivity = detailPlayActivity;
		init();
	}

	private void init() {
		// Inflating with a null root drops the root element's layout attributes, so addView gives
		// the view this RelativeLayout's default parameters.
		View view = LayoutInflater.from(this.getContext()).inflate(
				R.layout.layout_detail_player_bottom, null);
		addView(view);
		textIntro = (TextView) view
				.findViewById(R.id.tv_detail_player_intro);
		textProgramList = (TextView) view
				.findViewById(R.id.tv_detail_player_program_list);
		textCorrelation = (TextView) view
				.findViewById(R.id.tv_detail_player_correlation);
		textIntro.setOnClickListener(this);
		textProgramList.setOnClickListener(this);
		textCorrelation.setOnClickListener(this);
		introLayout = (RelativeLayout) view
				.findViewById(R.id.rl_detail_player_intro_page);
		programListLayout = (RelativeLayout) view
				.findViewById(R.id.rl_detail_player_program_list_page);
		correlationLayout = (RelativeLayout) view
				.findViewById(R.id.rl_detail_player_correlation_page);
		detailPlayerIntroLayout = new DetailPlayerIntroLayout(
				detailPlayActivity);
		introLayout.addView(detailPlayerIntroLayout);
		// Only the program list page also receives the context; the other two pages are built from
		// the activity alone.
		detailPlayerProgramListLayout = new DetailPlayerProgramListLayout(
				this.mcontext, this.detailPlayActivity);
		programListLayout.addView(detailPlayerProgramListLayout);
		detailPlayerCorrelationLayout = new DetailPlayerCorrelationLayout(
				this.detailPlayActivity);
		correlationLayout.addView(detailPlayerCorrelationLayout);
		// This must run after all the fields above are assigned, since it touches all three labels
		// and page containers.
		selectTwoPage();

	}

	@Override
	public void onClick(View v) {
		// Clicks from any other view fall through the switch and change nothing.
		switch (v.getId()) {
		case R.id.tv_detail_player_intro:
			selectOnePage();
			break;
		case R.id.tv_detail_player_program_list:
			selectTwoPage();
			break;
		case R.id.tv_detail_player_correlation:
			selectThreePage();
			break;
		}
	}

	/**
	 * 显示相关节目
	 */
	private void selectThreePage() {
		// Using INVISIBLE rather than GONE keeps the hidden pages measured and laid out, only not
		// drawn.
		correlationLayout.setVisibility(View.VISIBLE);
		// The left, center and right title drawables follow the labels' order: intro, program
		// list, related.
		textCorrelation.setBackgroundResource(R.drawable.detail_player_title_right);
		// A resource id of 0 clears the background of each label that is not selected.
		textIntro.setBackgroundResource(0);
		textProgramList.setBackgroundResource(0);
		programListLayout.setVisibility(View.INVISIBLE);
		introLayout.setVisibility(View.INVISIBLE);
		// The chosen label turns white and the other two take the dark text color, so the three
		// methods together always leave exactly one label highlighted.
		textCorrelation.setTextColor(getResources().getColor(R.color.white));
		textIntro.setTextColor(getResources().getColor(
				R.color.common_balck_33_color));
		textProgramList.setTextColor(getResources().getColor(
				R.color.common_balck_33_color));
	}

	/**
	 * 显示播放列表
	 */
	public void selectTwoPage() {
		// init calls this for the starting state, and it is public, unlike the other two
		// selectors, so code outside this view can return to the program list.
		programListLayout.setVisibility(View.VISIBLE);
		textProgramList.setBackgroundResource(R.drawable.detail_player_title_center);
		textIntro.setBackgroundResource(0);
		textCorrelation.setBackgroundResource(0);
		introLayout.setVisibility(View.INVISIBLE);
		correlationLayout.setVisibility(View.INVISIBLE);
		textProgramList.setTextColor(getResources().getColor(R.color.white));
		textCorrelation.setTextColor(getResources().getColor(
				R.color.common_balck_33_color));
		textIntro.setTextColor(getResources().getColor(
				R.color.common_balck_33_color));

	}

	/**
	 * 显示节目简介
	 */
	private void selectOnePage() {
		introLayout.setVisibility(View.VISIBLE);
		textIntro.setBackgroundResource(R.drawable.detail_player_title_left);
		textProgramList.setBackgroundResource(0);
		textCorrelation.setBackgroundResource(0);
		programListLayout.setVisibility(View.INVISIBLE);
		correlationLayout.setVisibility(View.INVISIBLE);
		textIntro.setTextColor(getResources().getColor(R.color.white));
		textProgramList.setTextColor(getResources().getColor(
				R.color.common_balck_33_color));
		textCorrelation.setTextColor(getResources().getColor(
				R.color.common_balck_33_color));
	}

}

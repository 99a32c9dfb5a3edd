/*
 * The detail and playback screen is opened with a ProgramInfo extra. open() sets wifi or mobile as
 * the active network, answers the intro, related-program, related-person, episode-list and
 * history-save requests, and builds the activity. Assertions read public fields of the activity
 * (instance, programInfo, bottomPageLayout) and of CompareView (channelLayout, viewPager,
 * viewPageList) to see the episode tabs. The shadow VideoView shows which path was last set for
 * playback. The static UserSettingManager flags autoPlayNext and playOnNoWifi change behaviour, so
 * the tests that depend on them set them before opening.
 */
package com.privilin.sbs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.privilin.ApiServer;
import com.privilin.cbs.R;
import com.privilin.sbs.CompareView;
import com.privilin.sbs.activity.mine.helper.UserSettingManager;
import com.privilin.sbs.entity.ProgramInfo;
import com.privilin.sbs.entity.StarBasicInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVideoView;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DetailPlayActivityTest {
	@Rule
	public ApiServer api = new ApiServer();

	private DetailPlayActivity open(int type, String episodes, boolean wifi) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, true));
		api.answer("/recommend/binfolist", "{\"name\":\"星河长明\",\"director\":\"陈导\",\"actor\":\"张子涵\","
				+ "\"year\":\"2016\",\"now_num\":\"26\",\"is_all\":true}");
		api.answer("/recommend/prelated", "[{\"category\":\"相关节目\",\"contents\":[{\"program_id\":2,"
				+ "\"drama_id\":1002,\"type\":2,\"name\":\"快乐\"}]}]");
		api.answer("/plotrelated/selectperson", "{\"category\":\"剧情人物\",\"starBasicInfos\":[{\"star_id\":3,\"name\":\"李明远\"}]}");
		api.answer("/recommend/proglist", episodes);
		api.answer("/viewhistory/save", "{\"code\":0}");
		ProgramInfo p = new ProgramInfo();
		p.setProgram_id(1);
		p.setDrama_id(1001);
		p.setType(type);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailPlayActivity.class);
		intent.putExtra("programInfo", p);
		DetailPlayActivity a = Robolectric.buildActivity(DetailPlayActivity.class, intent).setup().get();
		api.settle();
		return a;
	}

	/**
	 * Episodes get porder 1..n and URLs ending in their number. When years are given they are
	 * spread by (i-1)*years.length/n: with n=4 and two years, episodes 1-2 get the first year and
	 * 3-4 the second. Without years every episode is 2016.
	 */
	private static String episodes(int n, String... years) {
		StringBuilder sb = new StringBuilder("[");
		for (int i = 1; i <= n; i++) {
			sb.append(i > 1 ? "," : "").append("{\"porder\":").append(i).append(",\"name\":\"第").append(i)
					.append("集\",\"update\":\"").append(years.length > 0 ? years[(i - 1) * years.length / n] : "2016")
					.append("\",\"url\":\"http://media.example/video/1/").append(i).append(".mp4\"}");
		}
		return sb.append("]").toString();
	}

	private static String text(DetailPlayActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String[] tabs(CompareView cv) {
		// Tab captions are the texts of the channel layout's buttons, in order.
		String[] t = new String[cv.channelLayout.getChildCount()];
		for (int i = 0; i < t.length; i++) {
			t[i] = ((Button) cv.channelLayout.getChildAt(i)).getText().toString();
		}
		return t;
	}

	private static ShadowVideoView player(DetailPlayActivity a) {
		return shadowOf((VideoView) a.findViewById(R.id.player_surface_vlc));
	}

	/**
	 * No item view is passed, and the position doubles as the item id.
	 */
	private static void tap(View grid, int position) {
		((AdapterView<?>) grid).performItemClick(null, position, position);
	}

	@Test
	public void teleplayShowsIntroEpisodesInFifteensAndRelated() {
		// Type 1 with 20 episodes groups tabs in fifteens, so 20 gives 1-15 and 16-20.
		DetailPlayActivity a = open(1, episodes(20), true);
		assertEquals(DetailPlayActivity.instance, a);
		assertEquals("星河长明", text(a, R.id.program_name));
		assertEquals("陈导", text(a, R.id.tv_director));
		// is_all true in the intro reply is expected to show as the finished label.
		assertEquals("已完结", text(a, R.id.tv_program_is_all));
		CompareView cv = a.bottomPageLayout.detailPlayerProgramListLayout.compareView;
		assertEquals("[1-15, 16-20]", java.util.Arrays.toString(tabs(cv)));
		// 滑到第二页，标签跟随
		cv.viewPager.setCurrentItem(1);
		assertEquals(1, cv.getCurrentChannel());
		LinearLayout related = (LinearLayout) a.findViewById(R.id.detail_player_correlation);
		// 人物区、相关节目标题、相关节目网格
		assertEquals(3, related.getChildCount());
		tap(a.findViewById(R.id.gv_correlation_star), 0);
		Intent star = shadowOf(a).getNextStartedActivity();
		assertEquals("李明远", ((StarBasicInfo) star.getSerializableExtra("starInfo")).getName());
		// 相关节目切换整页
		tap(related.getChildAt(2), 0);
		api.settle();
		// Tapping a related program reloads the screen for it. programInfo becomes program 2, the
		// episode list is asked for with program_id 2, and that program's type 2 makes tabs by
		// year. Here that is a single 2016 tab from the reused episode reply.
		assertEquals(2, a.programInfo.getProgram_id());
		assertEquals("2", ApiServer.form(api.last("/recommend/proglist")).get("program_id"));
		assertEquals("[2016年]", java.util.Arrays.toString(tabs(a.bottomPageLayout.detailPlayerProgramListLayout.compareView)));
	}

	@Test
	public void varietyHasTabsByYearAndNoFinishedRow() {
		// Type 2 groups episodes by their update year, giving one tab per year in the order the
		// list gives them, and hides the finished row.
		DetailPlayActivity a = open(2, episodes(4, "2016", "2015"), true);
		assertEquals("[2016年, 2015年]", java.util.Arrays.toString(tabs(a.bottomPageLayout.detailPlayerProgramListLayout.compareView)));
		assertEquals(View.GONE, a.findViewById(R.id.lin_is_all).getVisibility());
		// 第二页的第一项是全表的第三集
		tap(a.bottomPageLayout.detailPlayerProgramListLayout.compareView.viewPageList.get(1), 0);
		api.settle();
		assertEquals("http://media.example/video/1/3.mp4", player(a).getVideoPath());
	}

	@Test
	public void tapPlaysAndSavesHistoryThenAutoNext() {
		// autoPlayNext is static, so it is set before opening and set back at the end of the test.
		UserSettingManager.autoPlayNext = true;
		DetailPlayActivity a = open(1, episodes(20), true);
		// On wifi the first episode starts as soon as the screen opens.
		assertEquals("http://media.example/video/1/1.mp4", player(a).getVideoPath());
		// Item 4 of the second page is episode 20 (15 + 5).
		tap(a.bottomPageLayout.detailPlayerProgramListLayout.compareView.viewPageList.get(1), 4);
		api.settle();
		assertEquals("http://media.example/video/1/20.mp4", player(a).getVideoPath());
		// The history save carries the episode number, its name, and the drama id from the opening
		// ProgramInfo.
		Map<String, String> form = ApiServer.form(api.last("/viewhistory/save"));
		assertEquals("20", form.get("porder"));
		assertEquals("第20集", form.get("history_name"));
		assertEquals("1001", form.get("drama_id"));
		// 最后一集结束后不再播放
		player(a).getOnCompletionListener().onCompletion(null);
		assertEquals("http://media.example/video/1/20.mp4", player(a).getVideoPath());
		// Item 1 of the first page is episode 2, and its completion moves on to episode 3.
		tap(a.bottomPageLayout.detailPlayerProgramListLayout.compareView.viewPageList.get(0), 1);
		api.settle();
		player(a).getOnCompletionListener().onCompletion(null);
		assertEquals("http://media.example/video/1/3.mp4", player(a).getVideoPath());
		UserSettingManager.autoPlayNext = false;
		// With autoPlayNext off, completion leaves the same path in place.
		player(a).getOnCompletionListener().onCompletion(null);
		assertEquals("http://media.example/video/1/3.mp4", player(a).getVideoPath());
		UserSettingManager.autoPlayNext = true;
	}

	@Test
	public void withoutWifiNothingStartsUntilAsked() {
		// With playOnNoWifi off and a mobile network, nothing plays and no history is saved on
		// opening. A tap on an episode still plays it, but its completion does not move on to the
		// next one.
		UserSettingManager.playOnNoWifi = false;
		DetailPlayActivity a = open(1, episodes(3), false);
		assertNull(player(a).getVideoPath());
		assertNull(api.last("/viewhistory/save"));
		tap(a.bottomPageLayout.detailPlayerProgramListLayout.compareView.viewPageList.get(0), 1);
		api.settle();
		assertEquals("http://media.example/video/1/2.mp4", player(a).getVideoPath());
		player(a).getOnCompletionListener().onCompletion(null);
		assertEquals("http://media.example/video/1/2.mp4", player(a).getVideoPath());
	}

	@Test
	public void collectSavesThenCancels() {
		DetailPlayActivity a = open(1, episodes(1), true);
		// Save and cancel are both answered up front. The button text toggles after each answered
		// request, and the cancel form carries the program type, 1 here.
		api.answer("/usercollect/save", "{\"code\":0}").answer("/usercollect/cancel", "{\"code\":0}");
		a.findViewById(R.id.is_collection).performClick();
		api.settle();
		assertEquals("1", ApiServer.form(api.last("/usercollect/save")).get("program_id"));
		assertEquals("已收藏", text(a, R.id.is_collection));
		a.findViewById(R.id.is_collection).performClick();
		api.settle();
		assertEquals("1", ApiServer.form(api.last("/usercollect/cancel")).get("type"));
		assertEquals("收藏", text(a, R.id.is_collection));
	}
}

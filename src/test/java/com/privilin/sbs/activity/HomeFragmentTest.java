/*
 * The home tab is tested inside the main activity with real background timing. answerHome sets the
 * focus carousel, daily-update and index replies. start() polls the main looper until the content
 * layout has seven children and the carousel caption is filled, then holds a touch on the
 * carousel. Content children are expected in order: the top view, then a title row and a body for
 * each of the three index categories. Tests walk the view tree with texts(), tap images, grid
 * items and more links, pull the scroll view to reload, and destroy the activity while a reply is
 * still delayed.
 */
package com.privilin.sbs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.privilin.ApiServer;
import com.privilin.app.utils.SharedPreferencesHelp;
import com.privilin.cbs.R;
import com.privilin.sbs.MainFragmentActivity;
import com.privilin.sbs.activity.adapter.HomeTopViewPagerAdapter;
import com.privilin.sbs.entity.ProgramInfo;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.SocketPolicy;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
	@Rule
	public ApiServer api = new ApiServer();
	private MainFragmentActivity activity;

	/**
	 * Each entry gets program_id i+1 and update "up"+(i+1), and all entries share one link URL. A
	 * name such as "S2:1" sets decide to 1, otherwise decide is 0. In the planned row the decide 1
	 * item opens the web view with that link, while S1 opens the detail screen.
	 */
	static String programs(String... names) {
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < names.length; i++) {
			String[] n = names[i].split(":");
			sb.append(i > 0 ? "," : "").append("{\"program_id\":").append(i + 1).append(",\"name\":\"").append(n[0])
					.append("\",\"update\":\"up").append(i + 1).append("\",\"decide\":").append(n.length > 1 ? n[1] : "0").append(",\"linke_url\":\"http://www.example/t\"}");
		}
		return sb.append("]").toString();
	}

	/**
	 * Builds one index category. Type 3 with an empty more URL is the planned row, whose more link
	 * the tests expect to be invisible.
	 */
	static String category(String title, String type, String more, String contents) {
		return "{\"title\":\"" + title + "\",\"index_type\":\"" + type + "\",\"more_contents_url\":\"" + more
				+ "\",\"contents\":" + contents + "}";
	}

	private void answerHome(String focus) {
		api.answer("/recommend/focus", focus);
		// Five daily updates. After loading, the teleplay list is expected to hold three of them
		// and the variety list two.
		api.answer("/recommend/dayup", programs("T1", "T2", "T3", "V1", "V2"));
		api.answer("/recommend/index", "[" + category("热播剧", "1", "http://api.media.example/recommend/navlist", programs("P1", "P2", "P3", "P4"))
				+ "," + category("综艺", "2", "http://api.media.example/recommend/navlist", programs("Z1", "Z2", "Z3"))
				+ "," + category("策划", "3", "", programs("S1", "S2:1")) + "]");
	}

	private void start() {
		api.answer("update.example/appupgrade", "{\"version_num\":0}");
		activity = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		// all three parts shown, then a finger on the carousel stops its timer so only the test turns it
		waitUntil(() -> content().getChildCount() >= 7 && !text(R.id.home_top_view_des).isEmpty());
		touch(pager(), MotionEvent.ACTION_DOWN, 0);
	}

	/** Runs the main looper for up to 10 s of real time until shown holds. */
	private static void waitUntil(BooleanSupplier shown) {
		// Each round idles the main looper and then sleeps 50 ms so the real background threads
		// can deliver replies. On timeout it returns quietly and leaves the caller's assertions to
		// fail.
		for (int i = 0; i < 200 && !shown.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private static void touch(View v, int action, float y) {
		// Down time is 0, event time is now and x is fixed at 10, so only y differs between the
		// calls of one gesture.
		v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, y, 0));
	}

	private ViewPager pager() {
		return (ViewPager) activity.findViewById(R.id.home_top_viewpager);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private ViewGroup content() {
		return (ViewGroup) activity.findViewById(R.id.content_layout);
	}

	static void texts(View v, List<String> out) {
		// Lists and grids are read by asking their adapter for every position instead of walking
		// their children, so rows that are not laid out still count.
		if (v instanceof TextView) out.add(((TextView) v).getText().toString());
		if (v instanceof ListView || v instanceof GridView) {
			android.widget.AdapterView<?> av = (android.widget.AdapterView<?>) v;
			for (int i = 0; av.getAdapter() != null && i < av.getAdapter().getCount(); i++) texts(av.getAdapter().getView(i, null, av), out);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
		}
	}

	private Intent started() {
		return shadowOf(activity).getNextStartedActivity();
	}

	private String startedName(String cls) {
		Intent i = started();
		assertEquals(cls, i.getComponent().getClassName());
		// Checks the started activity's class, then returns the name of the ProgramInfo it was
		// given.
		return ((ProgramInfo) i.getSerializableExtra("programInfo")).getName();
	}

	@Test
	public void showsCarouselUpdatesAndCategoriesAndOpensPrograms() {
		answerHome(programs("A", "B", "C"));
		start();
		assertEquals("A", text(R.id.home_top_view_des));
		assertEquals("1/3", text(R.id.home_top_pos_size));
		HomeTopViewPagerAdapter pages = (HomeTopViewPagerAdapter) pager().getAdapter();
		assertEquals("A", pages.proInfos.get(pager().getCurrentItem()).getName());
		// The pager holds two more pages than pictures (4 for 2 in the reload test). Page 1 shows
		// A and page 2 shows B, and landing on page 4, past C on page 3, must move the pager back
		// to page 1.
		pager().setCurrentItem(2);
		assertEquals("B 2/3", text(R.id.home_top_view_des) + " " + text(R.id.home_top_pos_size));
		pager().setCurrentItem(4);
		assertEquals(1, pager().getCurrentItem());
		assertEquals("A 1/3", text(R.id.home_top_view_des) + " " + text(R.id.home_top_pos_size));

		List<String> all = new ArrayList<String>();
		texts(content(), all);
		String shown = all.toString();
		for (String s : new String[] {"T1", "T3", "V2", "热播剧", "综艺", "策划", "P1", "up2", "P4", "Z2", "Z3", "S2"}) {
			assertTrue(s + " in " + shown, all.contains(s));
		}
		assertEquals(3, ((ListView) activity.findViewById(R.id.telePlay_list)).getAdapter().getCount());

		// children: top view, then a title row and a body per category
		content().getChildAt(2).findViewById(R.id.mleftImage).performClick();
		assertEquals("P1", startedName(DetailPlayActivity.class.getName()));
		content().getChildAt(4).findViewById(R.id.mrightImg).performClick();
		assertEquals("Z2", startedName(DetailPlayActivity.class.getName()));
		GridView grid = (GridView) content().getChildAt(2).findViewById(R.id.home_categroy_gridview);
		// Grid item 1 of the first category is P4, so the grid holds the programs after the first
		// two.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		assertEquals("P4", startedName(DetailPlayActivity.class.getName()));
		GridView planned = (GridView) content().getChildAt(6).findViewById(R.id.home_planned_gridview);
		planned.performItemClick(planned.getAdapter().getView(0, null, planned), 0, 0);
		assertEquals("S1", startedName(DetailPlayActivity.class.getName()));
		planned.performItemClick(planned.getAdapter().getView(1, null, planned), 1, 1);
		Intent web = started();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.example/t", web.getStringExtra("url"));
	}

	@Test
	public void moreOpensTheCategoryTabOnThatList() {
		answerHome(programs("A", "B"));
		start();
		// Child 5 is the planned category's title row, and its more link stays invisible.
		assertEquals(View.INVISIBLE, content().getChildAt(5).findViewById(R.id.recommend_more_text).getVisibility());
		// Child 3 is the title row of the type 2 category. Its more link must switch to the
		// category tab and pass that type and URL as arguments.
		content().getChildAt(3).findViewById(R.id.recommend_more_text).performClick();
		api.settle();
		assertTrue(activity.findViewById(R.id.ll_category).isSelected());
		assertTrue(!activity.findViewById(R.id.ll_home).isSelected());
		Fragment shown = null;
		for (Fragment f : activity.fragmentManager.getFragments()) {
			if (f != null && !f.isHidden()) shown = f;
		}
		assertTrue(shown instanceof CategoryFragment);
		assertEquals("2", shown.getArguments().getString("type"));
		assertEquals("http://api.media.example/recommend/navlist", shown.getArguments().getString("more_url"));
	}

	@Test
	public void pullingDownReloadsWithoutDoubling() {
		answerHome(programs("A", "B", "C"));
		start();
		View scroll = activity.findViewById(R.id.scrollview);
		// a short pull does not reload
		touch(scroll, MotionEvent.ACTION_DOWN, 100);
		touch(scroll, MotionEvent.ACTION_MOVE, 130);
		touch(scroll, MotionEvent.ACTION_UP, 130);
		api.settle();
		assertEquals(7, content().getChildCount());
		int before = api.count();
		answerHome(programs("D", "E"));
		touch(scroll, MotionEvent.ACTION_DOWN, 100);
		// A 500-pixel pull reloads with three requests: focus, dayup and index. The content is
		// rebuilt rather than appended, so it still has seven children, and the pager has 2 + 2
		// pages.
		touch(scroll, MotionEvent.ACTION_MOVE, 600);
		touch(scroll, MotionEvent.ACTION_UP, 600);
		api.settle();
		assertEquals(before + 3, api.count());
		assertEquals("D 1/2", text(R.id.home_top_view_des) + " " + text(R.id.home_top_pos_size));
		assertEquals(4, pager().getAdapter().getCount());
		assertEquals(3, ((ListView) activity.findViewById(R.id.telePlay_list)).getAdapter().getCount());
		assertEquals(2, ((ListView) activity.findViewById(R.id.variety_list)).getAdapter().getCount());
		assertEquals(7, content().getChildCount());

		// a refresh whose request fails still folds the pull header away
		api.answer("/recommend/index", new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST));
		touch(scroll, MotionEvent.ACTION_DOWN, 100);
		touch(scroll, MotionEvent.ACTION_MOVE, 600);
		touch(scroll, MotionEvent.ACTION_UP, 600);
		api.settle();
		List<String> all = new ArrayList<String>();
		texts(scroll, all);
		// The loading caption belongs to the pull header, and it must be gone even though the
		// index request failed.
		assertTrue(all.toString(), !all.contains("正在加载..."));
	}

	@Test
	public void leavingStopsTheCarouselAndDropsLateAnswers() {
		answerHome(programs("A", "B"));
		// The index reply is held back for a second so that it arrives after the activity is
		// destroyed.
		api.answer("/recommend/index", new MockResponse().setBody("[" + category("热播剧", "1", "", programs("P1", "P2")) + "]")
				.setBodyDelay(1, TimeUnit.SECONDS));
		api.answer("update.example/appupgrade", "{\"version_num\":0}");
		ActivityController<MainFragmentActivity> c = Robolectric.buildActivity(MainFragmentActivity.class).setup();
		activity = c.get();
		waitUntil(() -> !text(R.id.home_top_view_des).isEmpty());
		Fragment home = activity.fragmentManager.getFragments().get(0);
		ViewGroup content = content();
		// timer is a private field of the fragment, read by reflection. It is set while the
		// carousel runs and must be null after destroy.
		assertNotNull(ReflectionHelpers.getField(home, "timer"));
		c.pause().stop().destroy();
		assertNull(ReflectionHelpers.getField(home, "timer"));
		api.settle();
		// Only the top view remains, because the late index reply adds no category rows.
		assertEquals(1, content.getChildCount());
	}

	@Test
	public void savesTheStartPageAdPicture() throws Exception {
		api.answer("/recommend/startpage", "[{\"image_url\":\"http://img.example/ad.png\"}]");
		// ad.png is a test resource, served as the picture body.
		Buffer png = new Buffer().readFrom(getClass().getResourceAsStream("/ad.png"));
		api.answer("/ad.png", new MockResponse().setBody(png));
		api.answer("update.example/appupgrade", "{\"version_num\":0}");
		activity = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		api.settle();
		String path = SharedPreferencesHelp.getSplashUrl(activity);
		// the folder is fixed when HomeFragment loads, so under the external storage of the first test
		assertTrue(path, path.endsWith("/external-cache/sbs/adimg.jpg"));
		// A non-empty file shows that the picture itself was written, not only that its path was
		// stored.
		assertTrue(new File(path).length() > 0);
	}
}

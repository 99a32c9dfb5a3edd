/*
 * Robolectric tests for NoteFragment, a ViewPager whose two pages each hold an XListView of notes
 * taken from the /recommend/pdnotelist endpoint. Each test registers the endpoint's JSON answer,
 * built with note(), before the request is triggered, then calls start() and reads the pages
 * through list() and names(). The tests cover how each page picks its entry by index_type (page 0
 * takes type "0", page 1 takes "1"), tab and swipe switching, footer paging with startNumber,
 * pull-to-refresh and opening a note in WebViewActivity. The fragment and activity fields are set
 * only by start(), so every test calls it first.
 */
package com.privilin.sbs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.privilin.ApiServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;
import com.privilin.cbs.R;
import com.privilin.widget.xlistview.XListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NoteTest {
	/**
	 * Fake API server shared by every test; its answer() replies are registered by path, and
	 * settle() is called after each action so that replies are applied before asserting.
	 */
	@Rule
	public ApiServer api = new ApiServer();

	/**
	 * Set by start(); null before it runs.
	 */
	private FragmentActivity activity;
	private NoteFragment fragment;

	/** One Note of index_type with n NoteInfos named prefix+from… */
	private static String note(String type, String prefix, int from, int n) {
		// For example, note("1", "tv", 1, 2) yields index_type "1" with two contents named tv1 and
		// tv2, each with img_url .../tv1.jpg and linke_url .../tv1.html built from the same prefix
		// and index.
		StringBuilder sb = new StringBuilder("{\"index_type\":\"" + type + "\",\"contents\":[");
		for (int i = from; i < from + n; i++) {
			// The comma is written only before items after the first, so the array stays valid
			// JSON, and n = 0 gives an empty contents array.
			sb.append(i > from ? "," : "").append("{\"img_url\":\"http://img.example/").append(prefix).append(i)
					.append(".jpg\",\"linke_url\":\"http://www.example/").append(prefix).append(i)
					.append(".html\",\"name\":\"").append(prefix).append(i).append("\"}");
		}
		return sb.append("]}").toString();
	}

	private void start() {
		// The fragment is attached to the host activity's content view, and settle() follows so
		// that the list request it sends has been answered before any assertion.
		activity = Robolectric.setupActivity(FragmentActivity.class);
		fragment = new NoteFragment();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		api.settle();
	}

	private XListView list(int page) {
		// Finds a page's child fragment by the "android:switcher:<pager id>:<position>" tag used
		// by FragmentPagerAdapter, so page 0 holds the type "0" notes and page 1 the type "1"
		// notes.
		return (XListView) fragment.getChildFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.note_vp + ":" + page).getView().findViewById(R.id.note_tv_lv);
	}

	/** The names the list shows below its refresh header. */
	private String names(XListView lv) {
		ListAdapter a = lv.getAdapter();
		StringBuilder sb = new StringBuilder();
		// The loop skips position 0, the refresh header, and the last position, the footer, so
		// with three notes the count is 5 and rows 1 to 3 are read; it also asserts that each
		// row's image got a drawable.
		for (int i = 1; i < a.getCount() - 1; i++) {
			View row = a.getView(i, null, lv);
			assertNotNull(((ImageView) row.findViewById(R.id.note_item_img)).getDrawable());
			sb.append(((TextView) row.findViewById(R.id.note_item_tv)).getText()).append(' ');
		}
		return sb.toString().trim();
	}

	/** Where the first note's row starts, below the refresh header (position 0). */
	private int firstNoteTop(XListView lv) {
		// getChildAt counts only visible children, so adapter position 1 maps to child 1 minus the
		// first visible position; at the top of the list that is child 1.
		return lv.getChildAt(1 - lv.getFirstVisiblePosition()).getTop();
	}

	private boolean footerShown(XListView lv) {
		return lv.findViewById(R.id.xlistview_footer_content).getVisibility() == View.VISIBLE;
	}

	private View view(int id) {
		return fragment.getView().findViewById(id);
	}

	@Test
	public void pagesListTheirNotesAndSwitchByTabOrSwipe() {
		// 同一应答含两种看点，各页按type取自己的
		api.answer("/recommend/pdnotelist", "[" + note("1", "tv", 1, 2) + "," + note("0", "zy", 1, 3) + "]");
		start();
		assertEquals("zy1 zy2 zy3", names(list(0)));
		assertEquals("tv1 tv2", names(list(1)));
		ViewPager vp = (ViewPager) view(R.id.note_vp);
		assertEquals(0, vp.getCurrentItem());
		assertEquals(View.VISIBLE, view(R.id.note_variety_indicator).getVisibility());

		// Tapping the TV tab must move the pager to page 1, show only its indicator and turn its
		// label red.
		view(R.id.note_tv).performClick();
		assertEquals(1, vp.getCurrentItem());
		assertEquals(View.VISIBLE, view(R.id.note_tv_indicator).getVisibility());
		assertEquals(View.INVISIBLE, view(R.id.note_variety_indicator).getVisibility());
		assertEquals(activity.getResources().getColor(R.color.note_indicator_text_color_red),
				((TextView) view(R.id.note_tv)).getCurrentTextColor());

		vp.setCurrentItem(0);// 滑回综艺
		assertEquals(View.VISIBLE, view(R.id.note_variety_indicator).getVisibility());
		assertEquals(View.INVISIBLE, view(R.id.note_tv_indicator).getVisibility());
	}

	@Test
	public void eachPageTakesTheEntryOfItsTypeInAnyOrder() {
		// The order is the reverse of the first test, which shows that the pages match entries by
		// index_type and not by their place in the array.
		api.answer("/recommend/pdnotelist", "[" + note("0", "zy", 1, 1) + "," + note("1", "tv", 1, 2) + "]");
		start();
		assertEquals("zy1", names(list(0)));
		assertEquals("tv1 tv2", names(list(1)));
	}

	@Test
	public void footerLoadsNextFiveUntilNoMore() {
		api.answer("/recommend/pdnotelist", "[" + note("0", "zy", 1, 5) + "]");
		start();
		XListView lv = list(0);
		// A first answer of five notes leaves the footer visible, offering more.
		assertTrue(footerShown(lv));

		api.answer("/recommend/pdnotelist", "[" + note("0", "zy", 6, 2) + "]");
		// The footer is the adapter's last position; clicking it asks for the next page with
		// startNumber 6, that is five shown notes plus one.
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
		api.settle();
		Map<String, String> form = ApiServer.form(api.last("/recommend/pdnotelist"));
		assertEquals("6", form.get("startNumber"));
		assertEquals("zy1 zy2 zy3 zy4 zy5 zy6 zy7", names(lv));
		// The answer had only two notes, fewer than five, so the footer hides.
		assertTrue(!footerShown(lv));

		RecordedRequest last = api.last("/recommend/pdnotelist");// 没有更多时不再请求
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
		api.settle();
		// assertSame on the last recorded request shows the click sent no new request.
		assertSame(last, api.last("/recommend/pdnotelist"));
	}

	@Test
	public void pullDownReplacesTheList() {
		new Instrumentation().setInTouchMode(true);// 手指拉动时处于触摸模式
		api.answer("/recommend/pdnotelist", "[" + note("0", "zy", 1, 5) + "]");
		start();
		XListView lv = list(0);
		// At rest the collapsed header takes no height, so the first note's top sits within one
		// divider height.
		assertTrue(firstNoteTop(lv) <= lv.getDividerHeight());// 不拉时刷新头不占地方
		api.answer("/recommend/pdnotelist", "[" + note("0", "new", 1, 2) + "]");
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Dragging from y 10 to y 400 pulls down by 390 pixels; idling the main looper lets the
		// layout run so that the header pushes the first note down.
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(firstNoteTop(lv) > lv.getDividerHeight());
		// Lifting the finger starts a refresh with startNumber 1, whose answer replaces the old
		// five notes and collapses the header again.
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 400, 0));
		api.settle();
		assertEquals("1", ApiServer.form(api.last("/recommend/pdnotelist")).get("startNumber"));
		assertEquals("new1 new2", names(lv));
		assertTrue(firstNoteTop(lv) <= lv.getDividerHeight());
	}

	@Test
	public void tappingANoteOpensItsPage() {
		api.answer("/recommend/pdnotelist", "[" + note("0", "zy", 1, 3) + "]");
		start();
		XListView lv = list(0);
		// Position 2 is the second note because the header occupies position 0, so the zy2 link
		// and name are expected.
		lv.performItemClick(null, 2, 2);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://www.example/zy2.html", intent.getStringExtra("url"));
		assertEquals("zy2", intent.getStringExtra("title"));

		// The captured intent is replayed into a real WebViewActivity to check that it loads the
		// url extra, shows the title extra and finishes on back.
		ActivityController<WebViewActivity> c = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
		WebViewActivity web = c.get();
		assertEquals("http://www.example/zy2.html",
				shadowOf((WebView) web.findViewById(R.id.webview_web)).getLastLoadedUrl());
		assertEquals("zy2", ((TextView) web.findViewById(R.id.webview_title)).getText().toString());
		web.findViewById(R.id.webview_buttonBack).performClick();
		assertTrue(web.isFinishing());
	}
}

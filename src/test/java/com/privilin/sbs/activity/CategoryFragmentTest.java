/*
 * The category screen fragment is tested alone inside a plain FragmentActivity: its type, order,
 * sub-category and year rows, the paged program grid, and opening a program. start() either leaves
 * the static category cache empty, so the fragment must fetch it from navigate, or fills it from
 * CATS. It then adds the fragment and waits for its first list request. Most checks read the form
 * of the last request to the navlist path, so the tests assert which filters and page offsets the
 * fragment sends and what the grid shows from the canned replies.
 */
package com.privilin.sbs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privilin.ApiServer;
import com.privilin.cbs.R;
import com.privilin.sbs.SbsApplication;
import com.privilin.sbs.entity.CategoryInfo;
import com.privilin.sbs.entity.ProgramInfo;
import com.privilin.widget.HorizontalListView;
import com.squareup.okhttp.mockwebserver.MockResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentTest {
	private static final String NAVLIST = "api.media.example/recommend/navlist";
	/**
	 * Two categories, each with three attribute rows: ids 0 and 1 for the order row, then a
	 * sub-category row and a year row that both start with id 0. The second entries, 101/201 and
	 * 2016/2015, are what a tap on item 1 of those rows is expected to send.
	 */
	private static final String CATS = "[" + cat("1", "电视剧", "101", "2016") + "," + cat("2", "综艺", "201", "2015") + "]";

	@Rule
	public ApiServer api = new ApiServer();
	private View root;
	private FragmentActivity activity;

	/**
	 * sub and year become both the id and the name of the second entry in their rows, so the value
	 * sent and the caption shown are the same string.
	 */
	private static String cat(String id, String name, String sub, String year) {
		return "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"attribute\":["
				+ "{\"attrib_value\":[{\"id\":\"0\",\"name\":\"最热\"},{\"id\":\"1\",\"name\":\"最新\"}]},"
				+ "{\"attrib_value\":[{\"id\":\"0\",\"name\":\"全部\"},{\"id\":\"" + sub + "\",\"name\":\"" + sub + "\"}]},"
				+ "{\"attrib_value\":[{\"id\":\"0\",\"name\":\"全部\"},{\"id\":\"" + year + "\",\"name\":\"" + year + "\"}]}]}";
	}

	/** A navlist answer: total count, and n programs numbered from first. */
	private static String programs(int count, int first, int n) {
		// program_id equals the running index and names follow it. For example, programs(30, 24,
		// 6) gives P24 to P29 with a total count of 30.
		StringBuilder s = new StringBuilder("{\"count\":" + count + ",\"mySearchResultsList\":[");
		for (int i = first; i < first + n; i++) {
			s.append(i > first ? "," : "").append("{\"program_id\":").append(i).append(",\"name\":\"P").append(i).append("\"}");
		}
		return s.append("]}").toString();
	}

	private void start(boolean cached, Bundle args) {
		// Both static fields are set on every start. A true flag with the parsed CATS means the
		// tests answer only the list path and never navigate.
		SbsApplication.catInfoOk = cached;
		SbsApplication.mCategoryInfo = cached ? new Gson().<ArrayList<CategoryInfo>>fromJson(CATS,
				new TypeToken<ArrayList<CategoryInfo>>() {}.getType()) : null;
		activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		CategoryFragment fragment = new CategoryFragment();
		fragment.setArguments(args);
		// executePendingTransactions makes the commit take effect at once, so getView below
		// returns the created view rather than null.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		api.settle();
		root = fragment.getView();
	}

	/** Checks field/value pairs of the last request to path (its body can be read once). */
	private void sentTo(String path, String... fieldsAndValues) {
		Map<String, String> form = ApiServer.form(api.last(path));
		// Arguments are read two at a time as name and value. The field name is the assertion
		// message, so a failure names the field.
		for (int i = 0; i < fieldsAndValues.length; i += 2) {
			assertEquals(fieldsAndValues[i], fieldsAndValues[i + 1], form.get(fieldsAndValues[i]));
		}
	}

	private void sent(String... fieldsAndValues) {
		sentTo("/recommend/navlist", fieldsAndValues);
	}

	private GridView grid() {
		return (GridView) root.findViewById(R.id.category_gridview);
	}

	/** Taps item i of a horizontal list with a touch down and up. */
	private void tap(int listId, int i) {
		HorizontalListView list = (HorizontalListView) root.findViewById(listId);
		View item = list.getChildAt(i);
		// The touch lands at the item's horizontal centre and at y=5, so the list works out the
		// item from the touch point as it would for a finger.
		float x = (item.getLeft() + item.getRight()) / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 5, 0));
		api.settle();
	}

	/** Shows the grid's last item and reports the scroll as settled, twice. */
	private void scrollToEnd() {
		GridView grid = grid();
		grid.setSelection(grid.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		// The grid's scroll listener is read from AbsListView's private mOnScrollListener by
		// reflection and called directly. The fragment then sees an idle state with the last item
		// on screen.
		AbsListView.OnScrollListener l = ReflectionHelpers.getField(grid, "mOnScrollListener");
		l.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The idle state is reported twice. scrollingToTheEndAppendsTheNextPageOnce counts
		// requests and shows that the second report must not start another page load.
		l.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		api.settle();
	}

	@Test
	public void loadsParametersAndFirstPageThenSpreadsFilters() {
		// The cache is empty here, so navigate supplies the categories and navlist gives the first
		// 24 of 50 programs.
		api.answer("api.media.example/navigate", CATS).answer(NAVLIST, programs(50, 0, 24));
		start(false, null);
		HorizontalListView types = (HorizontalListView) root.findViewById(R.id.program_type_list);
		assertEquals(2, types.getChildCount());
		assertEquals("综艺", ((TextView) types.getChildAt(1)).getText().toString());
		assertEquals(24, grid().getAdapter().getCount());
		// The first page sends the first category's type, offset 0, 24 per page and order 1.
		sent("type", "1", "page", "0", "pagenum", "24", "order", "1");
		View hidden = root.findViewById(R.id.category_hide_part);
		assertEquals(View.GONE, hidden.getVisibility());
		root.findViewById(R.id.spread_img).performClick();
		assertEquals(View.VISIBLE, hidden.getVisibility());
		root.findViewById(R.id.spread_img).performClick();
		assertEquals(View.GONE, hidden.getVisibility());
	}

	@Test
	public void typeCategoryAndYearTapsReloadWithThatFilter() {
		api.answer(NAVLIST, programs(3, 0, 3));
		start(true, null);
		tap(R.id.program_type_list, 1);
		// attri joins the chosen ids of the sub-category and year rows with a comma. Both fall
		// back to 0 after a type change.
		sent("type", "2", "attri", "0,0");
		tap(R.id.program_category_list, 1);
		sent("attri", "201,0");
		tap(R.id.program_years_list, 1);
		// A tap on any filter sends page 0 again, so paging restarts from the top.
		sent("attri", "201,2015", "type", "2", "page", "0");
		assertEquals(3, grid().getAdapter().getCount());
	}

	@Test
	public void orderRowSwitchesNewAndHotAndPagingKeepsIt() {
		api.answer(NAVLIST, programs(50, 0, 24));
		start(true, null);
		tap(R.id.program_rule_list, 1);
		// Item 1 of the order row sends order 0, and item 0 sends order 1.
		sent("order", "0", "page", "0");
		scrollToEnd();
		// page is an item offset, so the second page starts at 24, the page size.
		sent("order", "0", "page", "24");
		tap(R.id.program_rule_list, 0);
		sent("order", "1", "page", "0");
		// 换排序后从头分页
		scrollToEnd();
		sent("order", "1", "page", "24");
	}

	@Test
	public void scrollingToTheEndAppendsTheNextPageOnce() {
		api.answer(NAVLIST, programs(30, 0, 24));
		start(true, null);
		// api.count counts the requests served so far. Across the doubled idle report exactly one
		// more request is allowed.
		int before = api.count();
		api.answer(NAVLIST, programs(30, 24, 6));
		scrollToEnd();
		assertEquals(before + 1, api.count());
		sent("page", "24", "attri", "0,0");
		// The page is appended rather than replacing the first: 24 + 6 = 30, equal to count.
		assertEquals(30, grid().getAdapter().getCount());
		// 30条已全部显示，不再请求
		scrollToEnd();
		assertEquals(before + 1, api.count());
	}

	@Test
	public void failedPageIsAskedForAgainOnTheNextScroll() {
		api.answer(NAVLIST, programs(50, 0, 24));
		start(true, null);
		api.answer(NAVLIST, new MockResponse().setResponseCode(500));
		scrollToEnd();
		// The failed request asked for offset 24. The next scroll asks for 24 again instead of
		// moving on, and its 24 programs bring the grid to 48.
		sent("page", "24");
		api.answer(NAVLIST, programs(50, 24, 24));
		scrollToEnd();
		sent("page", "24");
		assertEquals(48, grid().getAdapter().getCount());
	}

	@Test
	public void filterWithoutMatchesToastsAndEmptiesGrid() {
		api.answer(NAVLIST, programs(3, 0, 3));
		start(true, null);
		// A count of 0 after a filter change must empty the grid rather than keep the previous 3
		// items.
		api.answer(NAVLIST, programs(0, 0, 0));
		tap(R.id.program_years_list, 1);
		assertEquals("没有相关数据", ShadowToast.getTextOfLatestToast());
		assertEquals(0, grid().getAdapter().getCount());
	}

	@Test
	public void leavingBeforeTheListArrivesIsQuiet() {
		api.answer(NAVLIST, programs(0, 0, 0));
		start(true, null);
		ShadowToast.reset();
		// A second fragment is added and removed before settle, so its list reply arrives after it
		// is gone and must raise no toast.
		CategoryFragment next = new CategoryFragment();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, next).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		activity.getSupportFragmentManager().beginTransaction().remove(next).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		api.settle();
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void argumentsLoadTheirUrlAndType() {
		api.answer("api.example/recommend/more", programs(2, 0, 2));
		Bundle args = new Bundle();
		args.putString("type", "2");
		args.putString("more_url", "http://api.example/recommend/more");
		start(true, args);
		// With more_url and type in the arguments, the first list request goes to that URL and not
		// to navlist.
		assertNull(api.last("/recommend/navlist"));
		sentTo("/recommend/more", "type", "2");
		assertEquals(2, grid().getAdapter().getCount());
		tap(R.id.program_category_list, 1);
		// Later filter taps return to the navlist path but keep type 2 from the arguments.
		sent("attri", "201,0", "type", "2");
	}

	@Test
	public void gridTapOpensDetailWithTheProgram() {
		api.answer(NAVLIST, programs(3, 0, 3));
		start(true, null);
		GridView grid = grid();
		// Position 1 holds P1, because program names follow their index.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailPlayActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("P1", ((ProgramInfo) intent.getSerializableExtra("programInfo")).getName());
	}
}

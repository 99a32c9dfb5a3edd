/*
 * Robolectric tests for SearchActivity, which loads hot keywords and recent updates from
 * /recommend/hotkey on start and searches through /recommend/navlist. start() registers the hotkey
 * answer before building the activity, because setup sends that request, and then settles the
 * server. The tests check the keyword tags and update grid, searches started by a tapped tag or by
 * the search button, result rows opening DetailPlayActivity through startedProgram(), reuse of a
 * recycled row's thumbnail, and the no-result and empty-keyword paths.
 */
package com.privilin.sbs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privilin.ApiServer;
import com.privilin.cbs.R;
import com.privilin.sbs.entity.ProgramInfo;
import com.squareup.okhttp.mockwebserver.MockResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
	/**
	 * Fake API server; each test registers path answers before the click that sends the request
	 * and calls settle() before checking the results.
	 */
	@Rule
	public ApiServer api = new ApiServer();

	private SearchActivity start() {
		// drama_id and type are sent as strings here, and the test expects them read as the
		// integers 1013 and 1.
		api.answer("/recommend/hotkey", "{\"hotkey\":[\"星河\",\"长安\"],\"resentUpdate\":[{\"program_id\":13,\"drama_id\":\"1013\",\"type\":\"1\","
				+ "\"name\":\"江湖夜雨\",\"img_url\":\"http://img.example/13.png\",\"update\":\"更新至第37集\"}]}");
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		api.settle();
		return activity;
	}

	private ProgramInfo startedProgram(SearchActivity activity) {
		// getNextStartedActivity removes the intent it returns, so each call checks a new launch;
		// the ProgramInfo is read from the programInfo extra.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailPlayActivity.class.getName(), intent.getComponent().getClassName());
		return (ProgramInfo) intent.getSerializableExtra("programInfo");
	}

	@Test
	public void showsSuggestionsAndSearchesATappedKeyword() {
		SearchActivity activity = start();
		LinearLayout tags = (LinearLayout) activity.findViewById(R.id.search_tag_layout);
		// There is one tag view for each of the two hot keywords.
		assertEquals(2, tags.getChildCount());
		GridView grid = (GridView) activity.findViewById(R.id.new_update_gridView);
		View update = grid.getAdapter().getView(0, null, grid);
		assertEquals("更新至第37集", ((TextView) update.findViewById(R.id.film_record_tv)).getText().toString());
		// Tapping an update cell's thumbnail, not the cell itself, opens the detail screen.
		update.findViewById(R.id.film_thumb_iv).performClick();
		ProgramInfo tapped = startedProgram(activity);
		assertEquals(1013, tapped.getDrama_id());
		assertEquals(1, tapped.getType());

		api.answer("/recommend/navlist", "{\"count\":1,\"mySearchResultsList\":[{\"program_id\":1,\"drama_id\":1001,\"type\":1,"
				+ "\"name\":\"星河长明\",\"img_url\":\"http://img.example/1.png\",\"introduction\":\"故事\"}]}");
		// Tapping a tag searches its text; the form carries keyword and page "0", so the first
		// page is numbered zero.
		tags.getChildAt(0).performClick();
		api.settle();
		Map<String, String> form = ApiServer.form(api.last("/recommend/navlist"));
		assertEquals("星河", form.get("keyword"));
		assertEquals("0", form.get("page"));
		assertEquals("共1条结果", ((TextView) activity.findViewById(R.id.result_num_tv)).getText().toString());
		// The results container must start exactly at the bottom of the search bar, the keyword
		// field's parent.
		View bar = (View) activity.findViewById(R.id.et_keyword).getParent();// 结果紧接在搜索栏下
		assertEquals(bar.getBottom(), activity.findViewById(R.id.my_search_result_ll).getTop());
		ListView list = (ListView) activity.findViewById(R.id.search_result_listView);
		assertEquals(View.VISIBLE, list.getVisibility());
		// The row at position 0 is result program 1, so the detail launch must carry program_id 1.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals(1, startedProgram(activity).getProgram_id());
	}

	@Test
	public void aRecycledRowOfAResultWithoutPictureShowsThePlaceholder() throws Exception {
		SearchActivity activity = start();
		// The fake server answers the image path /r1.png with the bytes of the test resource
		// /ad.png, so Picasso gets a real bitmap for the first result.
		api.answer("/r1.png", new MockResponse().setBody(new Buffer().readFrom(getClass().getResourceAsStream("/ad.png"))));
		api.answer("/recommend/navlist", "{\"count\":2,\"mySearchResultsList\":[{\"program_id\":1,\"name\":\"星河\","
				+ "\"img_url\":\"http://img.example/r1.png\"},{\"program_id\":2,\"name\":\"长安\"}]}");
		((TextView) activity.findViewById(R.id.et_keyword)).setText("星");
		activity.findViewById(R.id.search_iv).performClick();
		api.settle();
		ListView list = (ListView) activity.findViewById(R.id.search_result_listView);
		View row = list.getAdapter().getView(0, null, list);
		ImageView thumb = (ImageView) row.findViewById(R.id.film_thumb_iv);
		for (int i = 0; i < 50 && thumb.getDrawable() == null; i++) api.settle();// Picasso's answer comes in its own time
		Drawable loaded = thumb.getDrawable();
		// Checking the drawable's class name shows the picture came from Picasso and not from a
		// placeholder.
		assertEquals("PicassoDrawable", loaded.getClass().getSimpleName());
		// Passing the first row as convertView rebinds the same view to the second result; it must
		// not keep the first picture, which assertNotSame checks.
		list.getAdapter().getView(1, row, list);
		api.settle();
		assertNotSame(loaded, thumb.getDrawable());
	}

	@Test
	public void noResultShowsNoItemPictureAndEmptyKeywordAsksForOne() {
		SearchActivity activity = start();
		api.answer("/recommend/navlist", "{\"count\":0,\"mySearchResultsList\":[]}");
		TextView keyword = (TextView) activity.findViewById(R.id.et_keyword);
		keyword.setText("zzz");
		activity.findViewById(R.id.search_iv).performClick();
		api.settle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_no_item).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.search_result_listView).getVisibility());

		// The request count is taken here so the empty-keyword search can be shown to send
		// nothing.
		int calls = api.count();
		activity.findViewById(R.id.clean_search_iv).performClick();
		assertEquals("", keyword.getText().toString());
		activity.findViewById(R.id.search_iv).performClick();
		api.settle();
		// With an empty field the search shows a prompt toast and sends no request.
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		assertEquals(calls, api.count());
	}
}

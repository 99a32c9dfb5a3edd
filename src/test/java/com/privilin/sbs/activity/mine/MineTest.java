/*
 * Robolectric tests for the "mine" section: MineFragment with its ad and five menu rows, and the
 * collections, history, feedback, settings and about screens. List screens load PROGRAMS from the
 * fake server, open DetailPlayActivity with a ProgramInfo extra through clickItem(), and delete
 * through their cancel or delete endpoints, after which the list empties and the no-item picture
 * shows. Settings are checked through the static fields of UserSettingManager and its
 * loadUserSettings(), and cache clearing through a file in the picasso-cache folder.
 */
package com.privilin.sbs.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.privilin.ApiServer;
import com.privilin.cbs.R;
import com.privilin.sbs.activity.DetailPlayActivity;
import com.privilin.sbs.activity.MineFragment;
import com.privilin.sbs.activity.WebViewActivity;
import com.privilin.sbs.activity.mine.helper.UserSettingManager;
import com.privilin.sbs.entity.ProgramInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
	@Rule
	public ApiServer api = new ApiServer();

	/**
	 * Two programs; only the first has history_name and porder, which the history row uses.
	 */
	private static final String PROGRAMS = "[{\"program_id\":7,\"drama_id\":70,\"type\":1,\"name\":\"星河\",\"history_name\":\"第3集\",\"porder\":3},"
			+ "{\"program_id\":9,\"drama_id\":90,\"type\":2,\"name\":\"山河\"}]";

	private static Intent next(Activity a, Class<?> cls) {
		// Removes and returns the next started intent after asserting its target class.
		Intent in = shadowOf(a).getNextStartedActivity();
		assertEquals(cls.getName(), in.getComponent().getClassName());
		return in;
	}

	private static ProgramInfo clickItem(Activity a, int listId, int position) {
		AdapterView<?> list = (AdapterView<?>) a.findViewById(listId);
		// The item is clicked with a null view, so the list's click handling must work from
		// position and id alone.
		list.performItemClick(null, position, position);
		return (ProgramInfo) next(a, DetailPlayActivity.class).getSerializableExtra("programInfo");
	}

	@Test
	public void mineTabShowsAdAndOpensEachScreen() {
		api.answer("/recommend/adlist", "[{\"title\":\"t\",\"contents\":[{\"img_url\":\"http://img.example/ad.png\","
				+ "\"linke_url\":\"http://www.example.com/ad.html\",\"name\":\"活动\",\"decide\":1}]}]");
		FragmentActivity a = Robolectric.setupActivity(FragmentActivity.class);
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commit();
		a.getSupportFragmentManager().executePendingTransactions();
		api.settle();
		// The ad's image URL path /ad.png must reach the fake server, and tapping the ad opens its
		// linke_url.
		assertNotNull(api.last("/ad.png"));
		a.findViewById(R.id.iv_of_ad).performClick();
		assertEquals("http://www.example.com/ad.html", next(a, WebViewActivity.class).getStringExtra("url"));
		// rows and screens are parallel arrays: clicking rows[i] must launch screens[i], so both
		// must be reordered together.
		int[] rows = { R.id.collections_of_mine_ll, R.id.history_of_mine_ll, R.id.feedback_of_mine_ll,
				R.id.settings_of_mine_ll, R.id.settings_about_us_ll };
		Class<?>[] screens = { CollectionsOfMineActivity.class, HistoryRecordOfMineActivity.class,
				FeedbacksOfMineActivity.class, SettingsOfMineActivity.class, SettingAboutUsActivity.class };
		for (int i = 0; i < rows.length; i++) {
			a.findViewById(rows[i]).performClick();
			next(a, screens[i]);
		}

		// the ad list may come after the tab is gone
		MineFragment left = new MineFragment();
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, left).commit();
		a.getSupportFragmentManager().executePendingTransactions();
		a.getSupportFragmentManager().beginTransaction().remove(left).commit();
		a.getSupportFragmentManager().executePendingTransactions();
		api.settle();
		assertFalse(left.isAdded());
	}

	@Test
	public void collectionsListOpenAndRemoveSelected() {
		// answer() returns the server, so replies for both endpoints are chained.
		api.answer("/usercollect/myFav", PROGRAMS).answer("/usercollect/cancel", "{\"code\":0}");
		CollectionsOfMineActivity a = Robolectric.setupActivity(CollectionsOfMineActivity.class);
		api.settle();
		AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.tv_variety_gridview);
		View item = grid.getAdapter().getView(1, null, grid);
		assertEquals("山河", ((TextView) item.findViewById(R.id.film_name_tv)).getText().toString());
		assertEquals(7, clickItem(a, R.id.tv_variety_gridview, 0).getProgram_id());

		// In edit mode item clicks select items instead of opening them, so no activity starts.
		a.findViewById(R.id.edit_bt).performClick();
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 1, 1);
		assertNull(shadowOf(a).getNextStartedActivity());
		a.findViewById(R.id.delete_bt).performClick();
		api.settle();
		Map<String, String> form = ApiServer.form(api.last("/usercollect/cancel"));
		// Both selected items are sent in one request, with program and drama ids comma-joined.
		assertEquals("7,9", form.get("program_id"));
		assertEquals("70,90", form.get("drama_id"));
		assertEquals(0, grid.getAdapter().getCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv_no_item).getVisibility());
	}

	@Test
	public void historyListOpenAndDelete() {
		// The replace removes the second program, leaving only program 7 in the history.
		api.answer("/viewhistory/myHistory", PROGRAMS.replace(",{\"program_id\":9,\"drama_id\":90,\"type\":2,\"name\":\"山河\"}", ""))
				.answer("/viewhistory/delete", "{\"code\":0}");
		HistoryRecordOfMineActivity a = Robolectric.setupActivity(HistoryRecordOfMineActivity.class);
		api.settle();
		AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.history_record_lv);
		View item = list.getAdapter().getView(0, null, list);
		// The row text includes the history_name of the episode last watched.
		assertTrue(((TextView) item.findViewById(R.id.film_record_tv)).getText().toString().contains("第3集"));
		assertEquals(7, clickItem(a, R.id.history_record_lv, 0).getProgram_id());

		item.findViewById(R.id.del_iv).performClick();
		api.settle();
		// The row's delete icon sends the program_id of its item, 7.
		assertEquals("7", ApiServer.form(api.last("/viewhistory/delete")).get("program_id"));
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv_no_item).getVisibility());
	}

	@Test
	public void feedbackRefusesEmptyAndPostsText() {
		api.answer("/feedback/save", "{\"code\":0}");
		FeedbacksOfMineActivity a = Robolectric.setupActivity(FeedbacksOfMineActivity.class);
		// An empty submit shows a toast and sends no request.
		a.findViewById(R.id.bt_feedback_submit).performClick();
		api.settle();
		assertNotNull(ShadowToast.getTextOfLatestToast());
		assertNull(api.last("/feedback/save"));

		((TextView) a.findViewById(R.id.et_sugestions)).setText("画质不错");
		((TextView) a.findViewById(R.id.et_connect_method)).setText("qq 123");
		a.findViewById(R.id.bt_feedback_submit).performClick();
		api.settle();
		Map<String, String> form = ApiServer.form(api.last("/feedback/save"));
		assertEquals("画质不错", form.get("content"));
		assertEquals("qq 123", form.get("contact"));
		// After a successful post the submit button is no longer found in the activity.
		assertNull(a.findViewById(R.id.bt_feedback_submit));
	}

	@Test
	public void settingsPersistAndClearCache() throws Exception {
		SettingsOfMineActivity a = Robolectric.setupActivity(SettingsOfMineActivity.class);
		((CompoundButton) a.findViewById(R.id.play_on_nowifi_sb)).setChecked(true);
		((CompoundButton) a.findViewById(R.id.auto_play_next_sb)).setChecked(false);
		// The statics are set opposite to the toggles before reloading, so the asserts pass only
		// if the toggles were saved and loadUserSettings reads them back.
		UserSettingManager.playOnNoWifi = false;
		UserSettingManager.autoPlayNext = true;
		UserSettingManager.loadUserSettings(a.getApplicationContext());
		assertTrue(UserSettingManager.playOnNoWifi);
		assertFalse(UserSettingManager.autoPlayNext);
		// A new activity must show the saved state on its toggles.
		SettingsOfMineActivity again = Robolectric.setupActivity(SettingsOfMineActivity.class);
		assertTrue(((CompoundButton) again.findViewById(R.id.play_on_nowifi_sb)).isChecked());

		// A file inside cacheDir/picasso-cache must be deleted by the clear-data row.
		File cached = new File(new File(a.getCacheDir(), "picasso-cache"), "x");
		cached.getParentFile().mkdirs();
		assertTrue(cached.createNewFile());
		a.findViewById(R.id.del_data_ll).performClick();
		assertFalse(cached.exists());
	}

	@Test
	public void aboutUsShowsVersionName() {
		SettingAboutUsActivity a = Robolectric.setupActivity(SettingAboutUsActivity.class);
		// The about screen's version text must end with "1.0".
		assertTrue(((TextView) a.findViewById(R.id.version_app)).getText().toString().endsWith("1.0"));
	}
}

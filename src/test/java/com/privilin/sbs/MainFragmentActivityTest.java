/*
 * The main screen is driven through its bottom tab bar, header icons and back key, with the
 * start-up version check answered by version 0. shown() walks the fragment manager, fails if more
 * than one fragment is added and visible, and returns that fragment's class or null. Every tab
 * check therefore also proves that the previous tab's fragment was hidden. The controller is kept
 * so that one test can recreate the activity and work on the new instance.
 */
package com.privilin.sbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.privilin.ApiServer;
import com.privilin.cbs.R;
import com.privilin.sbs.activity.CategoryFragment;
import com.privilin.sbs.activity.HomeFragment;
import com.privilin.sbs.activity.MineFragment;
import com.privilin.sbs.activity.NoteFragment;
import com.privilin.sbs.activity.SearchActivity;
import com.privilin.sbs.activity.StarFragment;
import com.privilin.sbs.activity.mine.HistoryRecordOfMineActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentActivityTest {
	@Rule
	public ApiServer api = new ApiServer();
	private ActivityController<MainFragmentActivity> controller;
	private MainFragmentActivity activity;

	@Before
	public void start() {
		// The version check that runs at start-up needs an answer before the activity is built,
		// and version 0 is used here.
		api.answer("update.example/appupgrade", "{\"version_num\":0}");
		controller = Robolectric.buildActivity(MainFragmentActivity.class).setup();
		activity = controller.get();
		api.settle();
	}

	private void tap(int id) {
		api.tap(activity.findViewById(id));
	}

	private Class<?> shown() {
		Class<?> shown = null;
		for (Fragment f : activity.fragmentManager.getFragments()) {
			if (f != null && f.isAdded() && !f.isHidden()) {
				// A second visible fragment fails here, so two tabs' fragments can never pass as
				// shown at once.
				assertEquals(null, shown);
				shown = f.getClass();
			}
		}
		return shown;
	}

	@Test
	public void eachTabShowsItsFragmentAndLogoBringsHomeBack() {
		int[] tabs = {R.id.ll_home, R.id.ll_category, R.id.ll_note, R.id.ll_star, R.id.ll_mine};
		Class<?>[] fragments = {HomeFragment.class, CategoryFragment.class, NoteFragment.class, StarFragment.class, MineFragment.class};
		assertEquals(HomeFragment.class, shown());
		// Tabs are visited from last to first, so the first tap already leaves Home and each later
		// tap switches away from a different fragment.
		for (int i = tabs.length - 1; i >= 0; i--) {
			tap(tabs[i]);
			assertEquals(fragments[i], shown());
			// After each tap only the tapped tab may be selected, and every other tab must report
			// false.
			for (int t = 0; t < tabs.length; t++) {
				assertEquals(t == i, activity.findViewById(tabs[t]).isSelected());
			}
		}
		tap(R.id.ll_mine);
		// The top logo returns to Home even from the Mine tab and moves the selected state back
		// with it.
		tap(R.id.recommend_top_logo_pic);
		assertEquals(HomeFragment.class, shown());
		assertTrue(activity.findViewById(R.id.ll_home).isSelected());
		assertFalse(activity.findViewById(R.id.ll_mine).isSelected());
	}

	@Test
	public void recreatedScreenShowsHomeAlone() {
		tap(R.id.ll_category);
		// After recreation the screen must come back on Home, not on the Category tab tapped
		// before. Tapping must still switch normally, so no stale fragment stays visible.
		activity = controller.recreate().get();
		api.settle();
		assertEquals(HomeFragment.class, shown());
		tap(R.id.ll_category);
		assertEquals(CategoryFragment.class, shown());
	}

	@Test
	public void iconsOpenHistoryAndSearch() {
		tap(R.id.main_img_history);
		assertEquals(HistoryRecordOfMineActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		tap(R.id.main_img_search);
		assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backTwiceWithinTwoSecondsLeaves() {
		// One KeyEvent is reused for all three presses, because only the time between presses
		// varies.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// two seconds later a press only warns again
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
		ShadowToast.reset();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// The third press comes within two seconds of the second and is expected to call
		// System.exit. This SecurityManager turns that exit into a SecurityException so the JVM
		// running the tests survives. checkPermission is left empty so that installing and later
		// removing the manager is allowed.
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit");
			}
		});
		try {
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			// Reached only if the press returned without trying to exit.
			fail("the process should end");
		} catch (SecurityException expected) {
		} finally {
			System.setSecurityManager(old);
		}
		// isFinishing is true after the exception, so finish must run before the exit call.
		assertTrue(activity.isFinishing());
	}
}

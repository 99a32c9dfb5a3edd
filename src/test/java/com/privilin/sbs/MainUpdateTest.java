/*
 * Each test starts the main screen with a canned upgrade reply and serves a short byte string as
 * the package file. It then looks for an update dialog, for a request for the package, and for the
 * saved file and download counters.
 */
package com.privilin.sbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.privilin.ApiServer;
import com.privilin.cbs.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The version check of the main screen: ask, download at once, or do nothing. */
@RunWith(RobolectricTestRunner.class)
public class MainUpdateTest {
	@Rule
	public ApiServer api = new ApiServer();

	/**
	 * Served as the package body. Its length is what the file size and both download counters are
	 * compared with.
	 */
	private static final String PACKAGE = "not a signed package";

	private MainFragmentActivity start(int versionNum, boolean force) {
		// version_num and is_force are the two inputs that vary. The intro text is what the
		// dialog's update_log view must show.
		api.answer("/appupgrade", "{\"version_num\":" + versionNum + ",\"is_force\":" + force
				+ ",\"version_name\":\"1.1\",\"intro\":\"修复已知问题\",\"url\":\"http://update.example/sbsplayer.apk\"}");
		api.answer("/sbsplayer.apk", PACKAGE);
		MainFragmentActivity activity = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		api.settle();
		return activity;
	}

	private void assertDownloaded(MainFragmentActivity activity) {
		File apk = new File(activity.getFilesDir(), "sbsplayer.apk");
		// contentLength and position are fields of the activity. Both must equal the body length,
		// so progress is expected to reach the full size.
		assertEquals(PACKAGE.length(), apk.length());
		assertEquals(PACKAGE.length(), activity.contentLength);
		assertEquals(PACKAGE.length(), activity.position);
		// the package is not signed like the app: no installer opens
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void higherVersionAsksFirstThenDownloads() {
		MainFragmentActivity activity = start(2, false);
		// No package request may be made before the user answers the dialog.
		assertNull(api.last("/sbsplayer.apk"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("修复已知问题", ((TextView) dialog.findViewById(R.id.update_log)).getText().toString());
		dialog.findViewById(R.id.button_yes).performClick();
		api.settle();
		assertDownloaded(activity);
	}

	@Test
	public void forcedVersionDownloadsAtOnce() {
		MainFragmentActivity activity = start(2, true);
		assertNull(ShadowDialog.getLatestDialog());
		assertDownloaded(activity);
	}

	@Test
	public void sameVersionOrAnEmptyAnswerDoesNothing() {
		start(1, false);
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(api.last("/sbsplayer.apk"));

		// An empty upgrade body on a second, fresh activity must not raise a dialog either, and
		// building that activity must not throw.
		api.answer("/appupgrade", "");
		Robolectric.buildActivity(MainFragmentActivity.class).setup();
		api.settle();
		assertNull(ShadowDialog.getLatestDialog());
	}
}

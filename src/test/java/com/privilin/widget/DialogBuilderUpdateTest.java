/*
 * Shows the update dialog with a version and a log text, checks both labels, presses one button
 * and expects the dialog to close. The single test does this for yes and then no, and checks that
 * the listener saw both presses in that order.
 */
package com.privilin.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.privilin.cbs.R;
import com.privilin.interfaces.DialogSelect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogBuilderUpdateTest {
	private final StringBuilder pressed = new StringBuilder();
	private final DialogSelect listener = new DialogSelect() {
		public void onYesPressed() { pressed.append("yes "); }

		public void onNoPressed() { pressed.append("no "); }
	};

	/**
	 * Builds a fresh activity on each call, so the second press acts on a new dialog rather than
	 * the one already closed.
	 */
	private void buildAndPress(int button) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DialogBuilderUpdate.build(activity, "2.1.0", "修复播放问题", listener);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The version label puts a fixed caption before the given version, while the log text is
		// shown unchanged.
		assertEquals("新版本：2.1.0", ((TextView) dialog.findViewById(R.id.version_name)).getText().toString());
		assertEquals("修复播放问题", ((TextView) dialog.findViewById(R.id.update_log)).getText().toString());
		dialog.findViewById(button).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void yesAndNoCallTheListenerAndClose() {
		buildAndPress(R.id.button_yes);
		buildAndPress(R.id.button_no);
		assertEquals("yes no ", pressed.toString());
	}
}

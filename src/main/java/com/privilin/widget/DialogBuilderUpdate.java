/*
 * Shows a title-less update dialog with the version name and intro, and routes its yes and no
 * buttons to the DialogSelect listener.
 */
package com.privilin.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.privilin.cbs.R;
import com.privilin.interfaces.DialogSelect;

/**
 * 版本更新对话框：显示新版本号和更新日志，按“是/否”回调 DialogSelect 并关闭
 */
public class DialogBuilderUpdate {

	public static void build(Context context, String versionName, String intro, final DialogSelect listener) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.update_alert_dialog);
		((TextView) dialog.findViewById(R.id.version_name)).setText("新版本：" + versionName);
		((TextView) dialog.findViewById(R.id.update_log)).setText(intro);
		dialog.findViewById(R.id.button_yes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed before the callback, so the listener runs with the dialog closed; a
				// back-press cancel, which Dialog allows by default, calls neither method.
				dialog.dismiss();
				listener.onYesPressed();
			}
		});
		dialog.findViewById(R.id.button_no).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.onNoPressed();
			}
		});
		dialog.show();
	}
}

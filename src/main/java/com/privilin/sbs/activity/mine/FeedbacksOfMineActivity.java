/*
 * Collects a suggestion and an optional contact and posts them with the common form fields. When
 * the server answers with code 0, the whole screen is replaced by the success layout. The network
 * callback only sends SUBMIT_FLAG to mHandler, so the layout swap happens on the main thread.
 */
package com.privilin.sbs.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonParser;
import com.privilin.app.utils.Configuration;
import com.privilin.app.utils.OkHttpUtil;
import com.privilin.app.utils.SystemUtils;
import com.privilin.cbs.R;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 意见反馈：意见、联系方式，提交成功后显示成功页
 */
public class FeedbacksOfMineActivity extends Activity implements View.OnClickListener {
	private static final int SUBMIT_FLAG = 1;

	private EditText et_sugestions;
	private EditText et_connect_method;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == SUBMIT_FLAG) {
				// setContentView discards the form views, so the back button of the new layout has
				// to be wired again.
				setContentView(R.layout.activity_feedback_success);
				findViewById(R.id.bt_back).setOnClickListener(FeedbacksOfMineActivity.this);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_feedbacks);
		et_sugestions = (EditText) findViewById(R.id.et_sugestions);
		et_connect_method = (EditText) findViewById(R.id.et_connect_method);
		findViewById(R.id.bt_back).setOnClickListener(this);
		findViewById(R.id.bt_feedback_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		case R.id.bt_feedback_submit:
			String content = et_sugestions.getText().toString().trim();
			// Only the suggestion is required; the contact may be empty and is still sent.
			if (TextUtils.isEmpty(content)) {
				Toast.makeText(this, "请输入您的意见或建议", Toast.LENGTH_SHORT).show();
				break;
			}
			submit(content, et_connect_method.getText().toString().trim());
			break;
		default:
			break;
		}
	}

	private void submit(String content, String contact) {
		RequestBody formBody = SystemUtils.commonForm(this)
				.add("content", content).add("contact", contact).build();
		Request request = new Request.Builder().url(Configuration.MY_FEEDBACK_SUBMIT_URL)
				.post(formBody).build();
		OkHttpUtil.enqueue(request, new Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
				e.printStackTrace();
			}

			@Override
			public void onResponse(Response response) throws IOException {
				// A non-2xx reply closes the body and throws inside the callback, so no message is
				// sent and the form stays on screen.
				if (!response.isSuccessful()) {
					response.body().close();
					throw new IOException("Unexpected code " + response);
				}
				String json = response.body().string();
				try {
					// Any other code, or a reply without a numeric code field, leaves the form
					// unchanged; parse failures are caught and printed.
					if (JsonParser.parseString(json).getAsJsonObject().get("code").getAsInt() == 0)
						mHandler.sendEmptyMessage(SUBMIT_FLAG);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}

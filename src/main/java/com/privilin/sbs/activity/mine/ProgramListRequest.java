/*
 * Posts a form to a URL and turns the reply into one Message for the caller's Handler; the
 * collection and history screens both use it for loading and deleting. The removed argument picks
 * the mode. No message is sent when the request fails, when the status is not 2xx, or when a
 * delete returns a nonzero code.
 */
package com.privilin.sbs.activity.mine;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.privilin.app.utils.OkHttpUtil;
import com.privilin.sbs.entity.ProgramInfo;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 收藏和历史的请求：列表返回节目数组；删除成功时返回 code 0
 */
class ProgramListRequest {

	/** removed 为 null 时取列表，msg.obj 是节目列表；否则删除，成功后 msg.obj 是 removed */
	static void post(String url, FormEncodingBuilder form, final Handler handler, final int what, final Object removed) {
		Request request = new Request.Builder().url(url).post(form.build()).build();
		OkHttpUtil.enqueue(request, new Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
				e.printStackTrace();
			}

			@Override
			public void onResponse(Response response) throws IOException {
				if (!response.isSuccessful()) {
					response.body().close();
					throw new IOException("Unexpected code " + response);
				}
				String json = response.body().string();
				try {
					Message msg = Message.obtain();
					msg.what = what;
					if (removed == null) {
						msg.obj = new Gson().fromJson(json, new TypeToken<ArrayList<ProgramInfo>>() {
						}.getType());
						// Gson yields null for an empty body, so an empty list is sent instead and
						// handlers always receive a list.
						if (msg.obj == null)
							msg.obj = new ArrayList<ProgramInfo>();
					} else if (JsonParser.parseString(json).getAsJsonObject().get("code").getAsInt() == 0) {
						msg.obj = removed;
					} else {
						return;
					}
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}

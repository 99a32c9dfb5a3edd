/*
 * Shows stars in a grid. onCreateView inflates the layout, wires taps and posts the common form to
 * STAR_LIST_URL. The OkHttp callback parses the reply as a JSON array of StarBasicInfo and passes
 * it through mHandler to the main thread, where it becomes the grid's adapter. Tapping a star
 * opens DetailInfoStarActivity with that StarBasicInfo as the starInfo extra.
 */
package com.privilin.sbs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privilin.app.utils.Configuration;
import com.privilin.app.utils.OkHttpUtil;
import com.privilin.app.utils.SystemUtils;
import com.privilin.cbs.R;
import com.privilin.sbs.activity.adapter.StarGridlistAdapter;
import com.privilin.sbs.entity.StarBasicInfo;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 明星页: 明星列表, 点击进入明星详情
 */
public class StarFragment extends Fragment {
	private GridView starGridView;

	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// The reply can arrive after the fragment has left its activity; then getActivity() is
			// null and the list is dropped.
			if (msg.what == Configuration.STAR_LIST_FLAG && getActivity() != null) {
				starGridView.setAdapter(new StarGridlistAdapter((ArrayList<StarBasicInfo>) msg.obj, getActivity()));
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.star_fragment, container, false);
		starGridView = (GridView) view.findViewById(R.id.star_fragment_gridview);
		starGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), DetailInfoStarActivity.class);
				// The item comes from the grid's adapter, so it is the StarBasicInfo shown at the
				// tapped position.
				intent.putExtra("starInfo", (StarBasicInfo) parent.getItemAtPosition(position));
				startActivity(intent);
			}
		});
		loadStarList();
		return view;
	}

	private void loadStarList() {
		// getActivity() supplies the device values, so this must run while the fragment is
		// attached, as it does from onCreateView.
		RequestBody formBody = SystemUtils.commonForm(getActivity()).build();
		Request request = new Request.Builder().url(Configuration.STAR_LIST_URL).post(formBody).build();
		OkHttpUtil.enqueue(request, new Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
			}

			@Override
			public void onResponse(Response response) throws IOException {
				ArrayList<StarBasicInfo> stars = new Gson().fromJson(response.body().string(),
						new TypeToken<ArrayList<StarBasicInfo>>() {
						}.getType());
				// A null result, as from an empty body, leaves the grid with no adapter.
				if (stars != null) {
					mHandler.sendMessage(mHandler.obtainMessage(Configuration.STAR_LIST_FLAG, stars));
				}
			}
		});
	}
}

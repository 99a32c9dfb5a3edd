/*
 * Shows the user's watch history as a list with each program's name and the episode reached.
 * Tapping a row opens the program, and a delete icon on each row removes that single entry.
 * Loading and deleting both go through ProgramListRequest.post and report back to mHandler on the
 * main thread. The handler updates mInfos, refreshes the list and shows the empty image when
 * nothing is left.
 */
package com.privilin.sbs.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privilin.app.utils.Configuration;
import com.privilin.app.utils.SystemUtils;
import com.privilin.app.utils.Tools;
import com.privilin.cbs.R;
import com.privilin.sbs.activity.DetailPlayActivity;
import com.privilin.sbs.entity.ProgramInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录：节目名和最后观看的一集，可逐条删除
 */
public class HistoryRecordOfMineActivity extends Activity {
	private static final int INIT_FLAG = 1;
	private static final int DEL_FLAG = 2;

	private ImageView iv_no_item;
	private List<ProgramInfo> mInfos = new ArrayList<ProgramInfo>();
	private HistoryAdapter adapter = new HistoryAdapter();

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INIT_FLAG:
				// The whole list is replaced by the parsed response, which is an empty list when
				// the body held no array.
				mInfos = (List<ProgramInfo>) msg.obj;
				break;
			case DEL_FLAG:// 服务器已删除
				// msg.obj is the same ProgramInfo object that the row captured, so the removal
				// finds the entry the user tapped.
				mInfos.remove(msg.obj);
				break;
			default:
				return;
			}
			adapter.notifyDataSetChanged();
			iv_no_item.setVisibility(mInfos.isEmpty() ? View.VISIBLE : View.GONE);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_history_records);
		iv_no_item = (ImageView) findViewById(R.id.iv_no_item);
		findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView listView = (ListView) findViewById(R.id.history_record_lv);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent playIntent = new Intent(HistoryRecordOfMineActivity.this, DetailPlayActivity.class);
				playIntent.putExtra("programInfo", mInfos.get(position));
				startActivity(playIntent);
			}
		});
		// The null last argument makes the response be read as a program list.
		ProgramListRequest.post(Configuration.MY_HISTORY_RECORDS_INIT_URL, SystemUtils.commonForm(this), mHandler, INIT_FLAG, null);
	}

	private class HistoryAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return mInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = getLayoutInflater().inflate(R.layout.history_record_list_item, parent, false);
			// final so the delete listener below can capture this row's program; rows are
			// recycled, so the listener is set again on every bind and never points at an older
			// program.
			final ProgramInfo info = mInfos.get(position);
			Tools.loadImage(info.getImg_url(), (ImageView) convertView.findViewById(R.id.film_thumb_iv),
					getResources().getDrawable(R.drawable.load_vertical_img), HistoryRecordOfMineActivity.this);
			((TextView) convertView.findViewById(R.id.film_name_tv)).setText(info.getName());
			((TextView) convertView.findViewById(R.id.film_record_tv)).setText("观看至：" + info.getHistory_name());
			convertView.findViewById(R.id.del_iv).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only program_id is sent for a history delete, and the program itself is
					// passed as the removed object so the handler gets it back on success.
					ProgramListRequest.post(Configuration.MY_HISTORY_RECORDS_DEL_URL,
							SystemUtils.commonForm(HistoryRecordOfMineActivity.this).add("program_id", String.valueOf(info.getProgram_id())), mHandler, DEL_FLAG, info);
				}
			});
			return convertView;
		}
	}
}

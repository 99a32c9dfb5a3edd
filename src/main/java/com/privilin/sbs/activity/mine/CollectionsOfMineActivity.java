/*
 * Lists the user's collected programs in a grid, opens one for playback on tap, and in edit mode
 * lets the user tick several and remove them on the server. The initial load and the removal both
 * go through ProgramListRequest.post. Their results come back as messages to mHandler on the main
 * thread, which swaps or trims mInfos and refreshes the grid and the empty-state image. The
 * selected set is cleared whenever edit mode toggles or a removal succeeds, so ticks never outlive
 * one editing session.
 */
package com.privilin.sbs.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.privilin.app.utils.Configuration;
import com.privilin.app.utils.SystemUtils;
import com.privilin.app.utils.Tools;
import com.privilin.cbs.R;
import com.privilin.sbs.activity.DetailPlayActivity;
import com.privilin.sbs.entity.ProgramInfo;
import com.squareup.okhttp.FormEncodingBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 我的收藏：列表、编辑模式下选择并取消收藏
 */
public class CollectionsOfMineActivity extends Activity implements View.OnClickListener {
	private static final int INIT_FLAG = 1;
	private static final int DEL_FLAG = 2;

	private GridView gridView;
	private ImageView iv_no_item;
	private View del_data_ll;
	private Button edit_bt;
	/**
	 * Replaced wholesale by the INIT_FLAG message; the adapter and the click listener read this
	 * field each time, so they see the new list.
	 */
	private List<ProgramInfo> mInfos = new ArrayList<ProgramInfo>();
	/**
	 * Programs ticked in edit mode; getView reads it to check each box, and the delete button
	 * sends only these.
	 */
	private Set<ProgramInfo> selected = new HashSet<ProgramInfo>();
	private boolean editMode;
	private CollectionAdapter adapter = new CollectionAdapter();

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INIT_FLAG:
				mInfos = (List<ProgramInfo>) msg.obj;
				break;
			case DEL_FLAG:// 服务器已取消收藏
				// msg.obj is a copy of the selection taken when the request was sent, so ticks
				// made while waiting do not change what is removed.
				mInfos.removeAll((Set<ProgramInfo>) msg.obj);
				selected.clear();
				// Leaving edit mode hides the checkboxes and the delete bar; setEditMode also
				// clears the selection and refreshes the grid.
				setEditMode(false);
				break;
			default:
				return;
			}
			adapter.notifyDataSetChanged();
			// Both cases end here, so the empty image tracks the list after a load and after a
			// removal.
			iv_no_item.setVisibility(mInfos.isEmpty() ? View.VISIBLE : View.GONE);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_col_of_m_vp_indicator);
		gridView = (GridView) findViewById(R.id.tv_variety_gridview);
		iv_no_item = (ImageView) findViewById(R.id.iv_no_item);
		del_data_ll = findViewById(R.id.del_data_ll);
		edit_bt = (Button) findViewById(R.id.edit_bt);
		findViewById(R.id.bt_back).setOnClickListener(this);
		edit_bt.setOnClickListener(this);
		findViewById(R.id.delete_bt).setOnClickListener(this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ProgramInfo info = mInfos.get(position);
				if (editMode) {
					// Toggles membership: remove returns false when the program was not ticked,
					// and then it is added.
					if (!selected.remove(info))
						selected.add(info);
					adapter.notifyDataSetChanged();
				} else {
					Intent playIntent = new Intent(CollectionsOfMineActivity.this, DetailPlayActivity.class);
					playIntent.putExtra("programInfo", info);
					startActivity(playIntent);
				}
			}
		});
		// Passing null as the last argument makes ProgramListRequest parse the response as a
		// program list.
		ProgramListRequest.post(Configuration.MY_COLLECTIONS_INIT_URL, SystemUtils.commonForm(this), mHandler, INIT_FLAG, null);
	}

	private void setEditMode(boolean edit) {
		editMode = edit;
		selected.clear();
		edit_bt.setText(edit ? "完成" : "编辑");
		del_data_ll.setVisibility(edit ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		case R.id.edit_bt:
			setEditMode(!editMode);
			break;
		case R.id.delete_bt:
			if (selected.isEmpty())
				break;
			List<String> programIds = new ArrayList<String>();
			List<String> dramaIds = new ArrayList<String>();
			List<String> types = new ArrayList<String>();
			// Walks mInfos rather than the set, so the three lists come out in grid order and line
			// up index by index: the Nth program id, drama id and type belong to the same program.
			for (ProgramInfo info : mInfos) {
				if (selected.contains(info)) {
					programIds.add(String.valueOf(info.getProgram_id()));
					dramaIds.add(String.valueOf(info.getDrama_id()));
					types.add(String.valueOf(info.getType()));
				}
			}
			// Example: two ticked programs with ids 5 and 9 send program_id=5,9, together with
			// comma-joined drama_id and type values in the same order.
			FormEncodingBuilder form = SystemUtils.commonForm(this)
					.add("program_id", TextUtils.join(",", programIds))
					.add("drama_id", TextUtils.join(",", dramaIds))
					.add("type", TextUtils.join(",", types));
			ProgramListRequest.post(Configuration.MY_COLLECTIONS_DEL_URL, form, mHandler, DEL_FLAG, new HashSet<ProgramInfo>(selected));
			break;
		default:
			break;
		}
	}

	private class CollectionAdapter extends BaseAdapter {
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
				convertView = getLayoutInflater().inflate(R.layout.my_tv_variety_gridview_item, parent, false);
			ProgramInfo info = mInfos.get(position);
			Tools.loadImage(info.getImg_url(), (ImageView) convertView.findViewById(R.id.film_thumb_iv),
					getResources().getDrawable(R.drawable.load_vertical_img), CollectionsOfMineActivity.this);
			((TextView) convertView.findViewById(R.id.film_name_tv)).setText(info.getName());
			CheckBox cb = (CheckBox) convertView.findViewById(R.id.film_collect_cb);
			cb.setVisibility(editMode ? View.VISIBLE : View.GONE);
			cb.setChecked(selected.contains(info));
			return convertView;
		}
	}
}

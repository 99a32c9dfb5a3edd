/*
 * Binds each recent-update record to a grid cell that shows a thumbnail, a name and an update
 * note, and opens the detail player when a thumbnail is tapped. getView reuses recycled cells
 * through a ViewHolder kept in the view's tag. It sizes the thumbnail from the screen size given
 * to the constructor, then loads the image with Picasso or falls back to a local drawable. Each
 * thumbnail gets its own click listener holding the row position, which later reads the same list
 * to build a ProgramInfo for the launched screen. The constructor stores the list reference, so
 * the caller must call notifyDataSetChanged after changing that list.
 */
package com.privilin.sbs.activity.mine.helper;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privilin.cbs.R;
import com.privilin.sbs.activity.DetailPlayActivity;
import com.privilin.sbs.entity.ProgramInfo;
import com.privilin.sbs.entity.mine.SearchSuggestInfo;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MySearchSuggestsGridViewAdapter extends BaseAdapter {
	private Context ctx;
	private List<SearchSuggestInfo.ResentUpdateData> resentUpdateList;
	private boolean isDeleteMode = false;
	private int mScreenHeight;
	private int mScreenWidth;
	/**
	 * Every getView call overwrites this, so it holds the holder of the most recently bound cell,
	 * not any particular row.
	 */
	public ViewHolder viewHolder;

	public MySearchSuggestsGridViewAdapter(Context ctx,
			List<SearchSuggestInfo.ResentUpdateData> resentUpdateList, int mScreenHeight,
			int mScreenWidth) {
		this.ctx = ctx;
		this.resentUpdateList = resentUpdateList;
		this.mScreenHeight = mScreenHeight;
		this.mScreenWidth = mScreenWidth;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells instead of failing.
		return resentUpdateList == null ? 0 : resentUpdateList.size();
	}

	@Override
	public SearchSuggestInfo.ResentUpdateData getItem(int position) {
		// There is no null or range check, so this is only valid while getCount is above zero and
		// position is below it.
		return resentUpdateList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// The view is inflated with a null parent; the holder stored in its tag lets later
			// recycled calls skip the findViewById lookups.
			convertView = View.inflate(ctx,
					R.layout.search_resent_update_gridview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.film_thumb_iv = (ImageView) convertView
					.findViewById(R.id.film_thumb_iv);
			viewHolder.film_name_tv = (TextView) convertView
					.findViewById(R.id.film_name_tv);
			viewHolder.film_record_tv = (TextView) convertView
					.findViewById(R.id.film_record_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.film_thumb_iv.setTag(resentUpdateList.get(position)
				.getImg_url());
		ViewGroup.LayoutParams para;
		para = viewHolder.film_thumb_iv.getLayoutParams();
		// The thumbnail is a quarter of the screen height by a third of the screen width; for
		// example, a screen height of 1920 and width of 1080 gives 480 by 360 pixels.
		para.height = mScreenHeight / 4;
		para.width = mScreenWidth / 3;
		viewHolder.film_thumb_iv.setLayoutParams(para);
		// A null or empty URL loads nothing and shows the layout's placeholder.
		if (viewHolder.film_thumb_iv.getTag() != null
				&& viewHolder.film_thumb_iv.getTag().equals(
						resentUpdateList.get(position).getImg_url())
				&& resentUpdateList.get(position).getImg_url() != null
				&& !resentUpdateList.get(position).getImg_url().equals("")) {
			Picasso.with(ctx)
					.load(resentUpdateList.get(position).getImg_url())
					.into(viewHolder.film_thumb_iv);
		} else {
			// Cancelling first stops a Picasso load started for this recycled view's earlier row
			// from replacing the fallback drawable.
			Picasso.with(ctx).cancelRequest(viewHolder.film_thumb_iv);
			viewHolder.film_thumb_iv.setImageResource(R.drawable.load_vertical_img);
		}
		// A fresh listener on each bind ties the tap to this cell's current position and replaces
		// the one set for any earlier row.
		viewHolder.film_thumb_iv
				.setOnClickListener(new OnFilmThumbClickListener(position));
		viewHolder.film_name_tv.setText(resentUpdateList.get(position)
				.getName());
		viewHolder.film_record_tv.setText(resentUpdateList.get(position)
				.getUpdate());
		return convertView;
	}

	public class ViewHolder {
		public ImageView film_thumb_iv;
		public TextView film_name_tv;
		public TextView film_record_tv;
	}

	/**
	 * Keeps the position from bind time; onClick reads the list again at that index, so it sees
	 * whatever entry is there when tapped.
	 */
	private class OnFilmThumbClickListener implements View.OnClickListener {

		private int position;

		OnFilmThumbClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// A detail screen held in the static instance is closed first, so a tap opens a
			// replacement rather than a second copy.
			if (DetailPlayActivity.instance != null) {
				DetailPlayActivity.instance.finish();
			}
			Intent intent = new Intent();
			intent.setClass(ctx, DetailPlayActivity.class);
			SearchSuggestInfo.ResentUpdateData mLatestRecord = resentUpdateList
					.get(position);
			ProgramInfo programInfo = new ProgramInfo();
			programInfo.setProgram_id(mLatestRecord.getProgram_id());
			// drama_id and type arrive as strings; a null or non-numeric value makes
			// Integer.parseInt throw NumberFormatException inside the click.
			programInfo.setDrama_id(Integer.parseInt(mLatestRecord
					.getDrama_id()));
			programInfo.setImg_url(mLatestRecord.getImg_url());
			programInfo.setType(Integer.parseInt(mLatestRecord.getType()));
			programInfo.setName(mLatestRecord.getName());
			intent.putExtra("programInfo", programInfo);
			// NEW_TASK lets startActivity work when ctx is not an Activity; EXCLUDE_FROM_RECENTS
			// keeps the launched screen out of the recent-apps list.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			ctx.startActivity(intent);
		}
	}

	/**
	 * Reports the delete-mode flag, which is false from construction and which nothing in this
	 * class changes.
	 */
	public boolean isDeleteMode() {
		return isDeleteMode;
	}

}

/*
 * Fills a list of search results, one row per entry with a thumbnail, a name and an introduction.
 * getView reuses recycled rows through a ViewHolder stored in the view's tag. It loads the
 * thumbnail with Picasso when the entry has a URL; otherwise it cancels any pending load and shows
 * a local drawable. The list is kept by reference, so changes to it appear only after
 * notifyDataSetChanged.
 */
package com.privilin.sbs.activity.mine.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privilin.cbs.R;
import com.privilin.sbs.entity.mine.MySearchResultData;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 搜索结果适配器
 * 
 */
public class SearchResultAdapter extends BaseAdapter {

	private Context ctx;
	private List<MySearchResultData> mySearchResultsList;
	/**
	 * Each getView call reassigns this, so it holds the holder of the last row bound.
	 */
	public ViewHolder viewHolder;

	public SearchResultAdapter(Context ctx,
			List<MySearchResultData> mySearchResultsList,
			ImageView no_item_notice_imageview) {
		this.ctx = ctx;
		this.mySearchResultsList = mySearchResultsList;
	}

	public class ViewHolder {
		public ImageView film_thumb_iv;
		public TextView film_name_tv;
		public TextView film_introduction_tv;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, giving zero rows.
		return mySearchResultsList == null ? 0 : mySearchResultsList.size();
	}

	@Override
	public MySearchResultData getItem(int position) {
		// This assumes a valid index, with no null or bounds check.
		return mySearchResultsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with a null parent; the holder saved in the tag spares later recycled rows
			// the findViewById calls.
			convertView = View.inflate(ctx, R.layout.search_result_list_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.film_thumb_iv = (ImageView) convertView
					.findViewById(R.id.film_thumb_iv);
			viewHolder.film_name_tv = (TextView) convertView
					.findViewById(R.id.film_name_tv);
			viewHolder.film_introduction_tv = (TextView) convertView
					.findViewById(R.id.film_introduction_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MySearchResultData mySearchResultData = mySearchResultsList
				.get(position);
		viewHolder.film_thumb_iv.setTag(mySearchResultData.getImg_url());
		// A null or empty image URL loads nothing and shows the layout's placeholder.
		if (viewHolder.film_thumb_iv.getTag() != null
				&& viewHolder.film_thumb_iv.getTag().equals(
						mySearchResultData.getImg_url())
				&& mySearchResultData.getImg_url() != null
				&& !mySearchResultData.getImg_url().equals("")) {
			Picasso.with(ctx).load(mySearchResultData.getImg_url())
					.into(viewHolder.film_thumb_iv);
		} else {
			// Cancelling stops a load begun for this recycled row's previous entry from
			// overwriting the fallback image.
			Picasso.with(ctx).cancelRequest(viewHolder.film_thumb_iv);
			viewHolder.film_thumb_iv.setImageResource(R.drawable.load_vertical_img);
		}
		viewHolder.film_name_tv.setText(mySearchResultData.getName());
		viewHolder.film_introduction_tv.setText(mySearchResultData
				.getIntroduction());
		return convertView;

	}

}

package com.privilin.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/** PLACEHOLDER */
public class XScrollView extends ScrollView {

	public XScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPullRefreshEnable(boolean enable) {
	}

	public void setPullLoadEnable(boolean enable) {
	}

	public void setIXScrollViewListener(IXScrollViewListener l) {
	}

	public void setRefreshTime(String time) {
	}

	public void setView(View content) {
		addView(content);
	}

	public void stopRefresh() {
	}

	public interface IXScrollViewListener {
		void onRefresh();

		void onLoadMore();
	}
}

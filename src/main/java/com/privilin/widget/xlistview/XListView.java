package com.privilin.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** PLACEHOLDER */
public class XListView extends ListView {

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setXListViewListener(IXListViewListener l) {
	}

	public void setPullLoadEnable(boolean enable) {
	}

	public void showFootView() {
	}

	public void hideFootView() {
	}

	public void stopRefresh() {
	}

	public void stopLoadMore() {
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}

/*
 * ScrollView whose single child is a vertical container with a header of hint and time text,
 * height 0, above the content given to setView. dispatchTouchEvent grows the header while the user
 * pulls at the top. On release it either starts refreshing at mRefreshHeight and calls onRefresh,
 * or collapses the header; stopRefresh collapses it later. onScrollChanged calls onLoadMore when
 * pull-load is enabled.
 */
package com.privilin.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 下拉刷新的ScrollView：头部提示在内容之上，在顶部下拉超过刷新高度后松手调用 onRefresh，
 * stopRefresh 收起头部；允许上拉加载时滚动到底部调用 onLoadMore。
 */
public class XScrollView extends ScrollView {

	/** 下拉距离与头部增高的比例 */
	private static final float OFFSET_RADIO = 1.8f;
	private LinearLayout mContainer;
	private LinearLayout mHeaderView;
	private TextView mHintText;
	private TextView mTimeText;
	private int mRefreshHeight;
	private float mLastY = -1;
	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad;
	private boolean mPullRefreshing;
	private IXScrollViewListener mListener;

	public XScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 60 dp, e.g. 180 px at density 3; a header released above this starts a refresh.
		mRefreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		mContainer = new LinearLayout(context);
		mContainer.setOrientation(LinearLayout.VERTICAL);
		mHeaderView = new LinearLayout(context);
		mHeaderView.setOrientation(LinearLayout.VERTICAL);
		mHeaderView.setGravity(android.view.Gravity.CENTER);
		mHintText = new TextView(context);
		mTimeText = new TextView(context);
		mHeaderView.addView(mHintText);
		mHeaderView.addView(mTimeText);
		// Starts at height 0, so the header stays hidden until pulled.
		mContainer.addView(mHeaderView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(mContainer);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
	}

	public void setIXScrollViewListener(IXScrollViewListener l) {
		mListener = l;
	}

	public void setRefreshTime(String time) {
		mTimeText.setText("最后更新：" + time);
	}

	public void setView(View content) {
		mContainer.addView(content);
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			// Cleared before collapsing so that the hint returns to its pull text.
			mPullRefreshing = false;
			setHeaderHeight(0);
		}
	}

	private void setHeaderHeight(int height) {
		height = Math.max(height, 0);
		// The hint depends on mPullRefreshing, so callers set that flag before calling.
		mHintText.setText(mPullRefreshing ? "正在加载..." : height > mRefreshHeight ? "松开刷新数据" : "下拉刷新");
		mHeaderView.getLayoutParams().height = height;
		mHeaderView.requestLayout();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int headerHeight = mHeaderView.getLayoutParams().height;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mEnablePullRefresh && !mPullRefreshing && getScrollY() == 0
					&& (deltaY > 0 || headerHeight > 0)) {
				// A 90 px drag adds 50 px of header; returning true keeps the ScrollView from
				// scrolling while the header is open.
				setHeaderHeight(headerHeight + (int) (deltaY / OFFSET_RADIO));
				return true;
			}
			break;
		default:
			if (headerHeight > 0 && !mPullRefreshing) {
				// 松手：超过刷新高度则刷新，否则收起；子View不再把这次手势当作点击
				ev.setAction(MotionEvent.ACTION_CANCEL);
				// Set before setHeaderHeight so that the hint shows the loading text while the
				// header is held open.
				mPullRefreshing = headerHeight > mRefreshHeight;
				setHeaderHeight(mPullRefreshing ? mRefreshHeight : 0);
				if (mPullRefreshing && mListener != null) {
					mListener.onRefresh();
				}
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Fires whenever a downward scroll change reaches the container's bottom, e.g. t 800 with
		// height 400 against a 1200 px container.
		if (mEnablePullLoad && mListener != null && t > oldt
				&& t + getHeight() >= mContainer.getHeight()) {
			mListener.onLoadMore();
		}
	}

	public interface IXScrollViewListener {
		void onRefresh();

		void onLoadMore();
	}
}

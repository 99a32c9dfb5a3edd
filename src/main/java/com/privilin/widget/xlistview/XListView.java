/*
 * ListView with pull-down refresh and pull-up load-more, driven from onTouchEvent. Pulling at the
 * top grows the header content's height. Releasing past mHeaderHeight sets refreshing, holds the
 * header open and calls onRefresh until stopRefresh collapses it. Pulling up at the last row
 * accumulates mFooterPull; releasing past 50 dp, or tapping the footer, calls onLoadMore through
 * startLoadMore until stopLoadMore. Load-more needs both setPullLoadEnable(true) and showFootView,
 * since the footer content starts hidden.
 */
package com.privilin.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.privilin.cbs.R;

/**
 * 下拉刷新、上拉加载更多的ListView。第一行是刷新头（位置0），最后一行是加载更多的脚。
 */
public class XListView extends ListView {
	private static final float OFFSET_RADIO = 1.8f;// 拖动阻尼
	private static final int PULL_LOAD_MORE_DELTA = 50;// 上拉超过50dp松开即加载更多

	private IXListViewListener mListener;
	private View mHeaderView;
	private View mHeaderContent;// 刷新头里的内容，高度由它决定（ListView把高度0的行当作wrap_content）
	private TextView mHeaderHint;
	private int mHeaderHeight;// 刷新头完全显示时的高度
	private boolean mRefreshing;

	private View mFooterView;
	private View mFooterContent;
	private TextView mFooterHint;
	private boolean mEnablePullLoad;
	private boolean mLoading;
	private int mFooterPull;// 上拉的距离

	private float mLastY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		float density = getResources().getDisplayMetrics().density;
		// 60 dp in pixels, e.g. 120 px at density 2.
		mHeaderHeight = (int) (60 * density);
		mHeaderView = inflater.inflate(R.layout.xlistview_header, this, false);
		mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		setHeaderHeight(0);
		// Added as a non-selectable list row, not as an adapter item.
		addHeaderView(mHeaderView, null, false);

		mFooterView = inflater.inflate(R.layout.xlistview_footer, this, false);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(mFooterView, null, false);
		hideFootView();
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
	}

	public void showFootView() {
		mFooterContent.setVisibility(View.VISIBLE);
	}

	public void hideFootView() {
		mFooterContent.setVisibility(View.GONE);
	}

	public void stopRefresh() {
		mRefreshing = false;
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		mLoading = false;
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// -1 means there is no previous point, as after a release, so the first move has zero
			// delta.
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			// Raw movement is divided by 1.8, so a 180 px drag grows the header by 100 px.
			float deltaY = (ev.getRawY() - mLastY) / OFFSET_RADIO;
			mLastY = ev.getRawY();
			int headerNow = mHeaderContent.getLayoutParams().height;
			// Applies only while not refreshing with the header row visible, and when pulling down
			// or when the header is already open, so pushing back up shrinks it. Returning true
			// consumes the move so the list does not scroll meanwhile.
			if (!mRefreshing && getFirstVisiblePosition() == 0 && (headerNow > 0 || deltaY > 0)) {
				// 在顶部下拉，拉出刷新头
				setHeaderHeight(Math.max(0, (int) (headerNow + deltaY)));
				// At density 2 the hint switches to ready once the height passes 120 px.
				mHeaderHint.setText(mHeaderContent.getLayoutParams().height > mHeaderHeight
						? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
				setSelection(0);
				return true;
			} else if (canLoadMore() && getLastVisiblePosition() == getCount() - 1 && (mFooterPull > 0 || deltaY < 0)) {
				// 在底部上拉
				mFooterPull = Math.max(0, (int) (mFooterPull - deltaY));
				mFooterHint.setText(mFooterPull > PULL_LOAD_MORE_DELTA * getResources().getDisplayMetrics().density
						? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
			}
			break;
		// Every action other than down and move, including up and cancel, is handled as a release.
		default:// 松开
			mLastY = -1;
			if (!mRefreshing && mHeaderContent.getLayoutParams().height > mHeaderHeight) {
				mRefreshing = true;
				setHeaderHeight(mHeaderHeight);
				mHeaderHint.setText(R.string.xlistview_header_hint_loading);
				if (mListener != null) {
					mListener.onRefresh();
				}
			} else if (!mRefreshing) {
				setHeaderHeight(0);
			}
			// Load-more is decided apart from refresh, and the pull resets after every release
			// whatever happened.
			if (mFooterPull > PULL_LOAD_MORE_DELTA * getResources().getDisplayMetrics().density) {
				startLoadMore();
			}
			mFooterPull = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}

	private boolean canLoadMore() {
		// Guards both the drag and the footer tap: no load starts while disabled, while one is
		// pending or while the footer content is hidden.
		return mEnablePullLoad && !mLoading && mFooterContent.getVisibility() == View.VISIBLE;
	}

	private void startLoadMore() {
		if (!canLoadMore()) {
			return;
		}
		mLoading = true;
		mFooterHint.setText(R.string.xlistview_header_hint_loading);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		lp.height = height;
		mHeaderContent.setLayoutParams(lp);
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}

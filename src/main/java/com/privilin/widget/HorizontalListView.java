/*
 * Horizontal adapter view that puts every adapter item in one row and scrolls by shifting their
 * layout. setAdapter and the observer flag a data change. The next onLayout drops all children,
 * builds and measures one view per item, and positionChildren places them left to right at the
 * current offset. A GestureDetector handles touches: drags move the offset directly, flings run a
 * Scroller that computeScroll advances on each draw, and taps are matched to a child by x.
 */
package com.privilin.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.privilin.cbs.R;

/**
 * 横向列表：所有条目排成一行，可左右拖动和快速滑动，点击条目回调OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	private int mDividerWidth;
	private Drawable mDivider;
	private int mOffsetX;// 当前横向偏移
	/**
	 * Width of all items plus the dividers between them, recomputed by positionChildren; it bounds
	 * the offset through maxOffset.
	 */
	private int mContentWidth;
	private boolean mDataChanged = true;
	private final Scroller mScroller;
	private final GestureDetector mGesture;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalListView);
		mDivider = a.getDrawable(R.styleable.HorizontalListView_android_divider);
		// Taken from dividerWidth, else from the divider drawable's intrinsic width, else 0 when
		// there is no divider.
		mDividerWidth = a.getDimensionPixelSize(R.styleable.HorizontalListView_dividerWidth,
				mDivider == null ? 0 : mDivider.getIntrinsicWidth());
		a.recycle();
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// dx is the finger's movement since the last event and is positive when the finger
				// moves left, so the content follows the finger; the result is clamped.
				scrollContentTo(mOffsetX + (int) dx);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// Velocity is negated because a leftward fling, with negative vx, must raise the
				// offset; the Scroller keeps it within 0..maxOffset.
				mScroller.fling(mOffsetX, 0, (int) -vx, 0, 0, maxOffset(), 0, 0);
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						// Every item has a child, added in adapter order, so child index i is the
						// adapter position.
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		mOffsetX = 0;
		mObserver.onChanged();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mDataChanged) {
			mDataChanged = false;
			removeAllViewsInLayout();
			int count = mAdapter == null ? 0 : mAdapter.getCount();
			int heightSpec = MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.AT_MOST);
			for (int i = 0; i < count; i++) {
				// No view recycling: each call passes a null convertView, and every item is
				// rebuilt on every data change.
				View child = mAdapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, -1, params, true);
				// Unbounded width lets each item take its own width; the height is capped at this
				// view's height.
				child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightSpec);
			}
		}
		positionChildren();
	}

	/** 按当前偏移摆放各条目，条目之间留出分隔宽度 */
	private void positionChildren() {
		int x = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int top = (getHeight() - child.getMeasuredHeight()) / 2;
			child.layout(x - mOffsetX, top, x - mOffsetX + child.getMeasuredWidth(),
					top + child.getMeasuredHeight());
			x += child.getMeasuredWidth() + mDividerWidth;
		}
		// Example: widths 100, 120 and 80 with a 10 px divider put the left edges at 0, 110 and
		// 240. x ends at 330, so the content width is 320, and in a 200 px view the offset runs
		// 0..120.
		mContentWidth = Math.max(0, x - mDividerWidth);
		if (mOffsetX > maxOffset()) {
			// Shrinking content pulls the offset back. scrollContentTo clamps first, so its nested
			// positionChildren call does not recurse again.
			scrollContentTo(maxOffset());
		}
		invalidate();
	}

	private int maxOffset() {
		return Math.max(0, mContentWidth - getWidth());
	}

	private void scrollContentTo(int x) {
		mOffsetX = Math.max(0, Math.min(x, maxOffset()));
		positionChildren();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			// positionChildren invalidates, which brings another draw and another computeScroll
			// until the fling ends.
			scrollContentTo(mScroller.getCurrX());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGesture.onTouchEvent(event);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mDivider != null && mDividerWidth > 0) {
			for (int i = 0; i < getChildCount() - 1; i++) {
				int left = getChildAt(i).getRight();
				mDivider.setBounds(left, 0, left + mDividerWidth, getHeight());
				mDivider.draw(canvas);
			}
		}
	}
}

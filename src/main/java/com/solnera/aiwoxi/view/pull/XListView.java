/*
 * A ListView with a text header that grows as the user drags down from the top, and a text footer
 * that starts a load. onTouchEvent resizes the header during the drag. On release it either
 * collapses the header or holds it at refresh height and calls onRefresh. Releasing after an
 * upward drag at the last row, or tapping the footer, goes through startLoadMore. The refresh and
 * load flags block overlapping requests until the owner calls stopRefresh or stopLoadMore.
 * Load-more stays off and the footer hidden until setPullLoadEnable(true).
 */
package com.solnera.aiwoxi.view.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉（或点击底部）加载更多的列表
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	// 下拉时手指移动距离与头部高度之比
	private static final float OFFSET_RADIO = 1.8f;

	private IXListViewListener mListener;
	private final TextView mHeader;
	private final TextView mFooter;
	/**
	 * Header heights above this, 60dp (180px at density 3), count as a release-to-refresh pull.
	 */
	private final int mRefreshHeight;
	private final int mFooterHeight;
	/**
	 * -1 means no gesture is under way; the first MOVE then measures from its own position, giving
	 * a zero step.
	 */
	private float mLastY = -1;
	private boolean mPullUp;
	private boolean mRefreshing;
	private boolean mLoading;
	private boolean mPullLoad;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		mRefreshHeight = (int) (60 * density);
		mFooterHeight = (int) (48 * density);

		mHeader = newText(context, "下拉刷新");
		// Added as non-selectable, so taps on the header or footer are not reported as item
		// clicks.
		addHeaderView(mHeader, null, false);
		setHeight(mHeader, 0);

		mFooter = newText(context, "加载更多");
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(mFooter, null, false);
		setHeight(mFooter, 0);
	}

	private static TextView newText(Context context, String text) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setText(text);
		tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		return tv;
	}

	private static void setHeight(View v, int height) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		lp.height = height;
		v.setLayoutParams(lp);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	/** 是否可以加载更多：关闭时隐藏底部 */
	public void setPullLoadEnable(boolean enable) {
		mPullLoad = enable;
		mLoading = false;
		mFooter.setText("加载更多");
		setHeight(mFooter, enable ? mFooterHeight : 0);
	}

	public void stopRefresh() {
		if (mRefreshing) {
			mRefreshing = false;
			mHeader.setText("下拉刷新");
			setHeight(mHeader, 0);
		}
	}

	public void stopLoadMore() {
		if (mLoading) {
			mLoading = false;
			mFooter.setText("加载更多");
		}
	}

	private void startLoadMore() {
		if (!mPullLoad || mLoading || mRefreshing) {
			return;
		}
		mLoading = true;
		mFooter.setText("正在加载...");
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPullUp = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			int height = mHeader.getLayoutParams().height;
			if (!mRefreshing && getFirstVisiblePosition() == 0 && (deltaY > 0 || height > 0)) {
				// Each step grows the header by the finger distance divided by 1.8, so a 90px drag
				// adds 50px; dragging back shrinks it, never below 0, and returning true keeps the
				// list from scrolling meanwhile.
				height = Math.max(0, height + (int) (deltaY / OFFSET_RADIO));
				setHeight(mHeader, height);
				mHeader.setText(height > mRefreshHeight ? "松开刷新" : "下拉刷新");
				return true;
			}
			// getCount includes the header and footer rows, so this holds only while the footer
			// row is visible.
			if (deltaY < 0 && getLastVisiblePosition() == getCount() - 1) {
				mPullUp = true;
			}
			break;
		// Up, cancel and any other action end the gesture and reset the start point.
		default:
			mLastY = -1;
			if (!mRefreshing && mHeader.getLayoutParams().height > 0) {
				if (mHeader.getLayoutParams().height > mRefreshHeight) {
					mRefreshing = true;
					mHeader.setText("正在刷新...");
					setHeight(mHeader, mRefreshHeight);
					if (mListener != null) {
						mListener.onRefresh();
					}
				} else {
					setHeight(mHeader, 0);
				}
			} else if (mPullUp) {
				startLoadMore();
			}
			mPullUp = false;
			break;
		}
		return super.onTouchEvent(ev);
	}
}

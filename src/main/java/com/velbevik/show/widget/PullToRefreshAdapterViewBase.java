package com.velbevik.show.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

/**
 * Pull-to-refresh around a list: ready to pull down at the top, up at the bottom; tells the
 * last/first item listeners when the list scrolls to its end/start and the group layout listener
 * when the list leaves or comes back to its top.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T>
		implements AbsListView.OnScrollListener {

	final T adapterView;
	private OnLastItemVisibleListener onLastItemVisibleListener;
	private OnFirstItemVisibleListener onFirstItemVisibleListener;
	private OnShowGroupLayoutListener onShowGroupLayoutListener;
	private AbsListView.OnScrollListener onScrollListener;
	private boolean lastItemVisible;
	/**
	 * Starts true so that a first scroll event at the top does not tell the first-item listener.
	 */
	private boolean firstItemVisible = true;
	private boolean groupLayoutShown;

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		adapterView = getRefreshableView();
		// This class takes the list's own scroll listener; outside listeners go through
		// setOnScrollListener and are forwarded every event.
		adapterView.setOnScrollListener(this);
	}

	public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		onLastItemVisibleListener = listener;
	}

	public final void setOnFirstItemVisibleListener(OnFirstItemVisibleListener listener) {
		onFirstItemVisibleListener = listener;
	}

	public final void setOnShowGroupLayoutListener(OnShowGroupLayoutListener listener) {
		onShowGroupLayoutListener = listener;
	}

	public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
		onScrollListener = listener;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// An empty list never counts as scrolled to its end.
		boolean last = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
		// Told only when the last item comes into view, not on every scroll event while it stays
		// there.
		if (last && !lastItemVisible && onLastItemVisibleListener != null) {
			onLastItemVisibleListener.onLastItemVisible();
		}
		lastItemVisible = last;
		boolean first = firstVisibleItem == 0;
		if (first && !firstItemVisible && onFirstItemVisibleListener != null) {
			onFirstItemVisibleListener.onFirstItemVisible();
		}
		firstItemVisible = first;
		// groupLayoutShown equal to first means the state just flipped. A first event at the top
		// fires nothing.
		if (groupLayoutShown == first && onShowGroupLayoutListener != null) {
			onShowGroupLayoutListener.onGroupLayoutShown(!first);
		}
		groupLayoutShown = !first;
		if (onScrollListener != null) {
			onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (onScrollListener != null) {
			onScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	protected boolean isReadyForPullDown() {
		if (adapterView.getCount() == 0) {
			// An empty list can always be pulled down.
			return true;
		}
		View first = adapterView.getChildAt(0);
		// The first row must be fully in view, not clipped by the top padding.
		return adapterView.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= adapterView.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullUp() {
		int count = adapterView.getCount();
		View last = adapterView.getChildAt(adapterView.getChildCount() - 1);
		// The last row must sit fully above the bottom padding, and an empty list cannot be pulled
		// up.
		return count > 0 && adapterView.getLastVisiblePosition() == count - 1 && last != null
				&& last.getBottom() <= adapterView.getHeight() - adapterView.getPaddingBottom();
	}
}

package com.velbevik.show.widget;

import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

/**
 * Adapter of a SosUniversalListView: tells the list, per first visible position, how to show the
 * pinned header (0 hidden, 1 pinned, 2 pushed up by the next section) and fills it in.
 */
public abstract class SosUniversalAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

	public abstract int getPinnedHeaderState(int position);

	public abstract void configurePinnedHeader(View header, int position, int alpha);

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (view instanceof SosUniversalListView) {
			((SosUniversalListView) view).configureHeaderView(firstVisibleItem);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}

package com.velbevik.show.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A SlideListView with pull down to refresh and pull up to load more.
 */
public class PullToRefreshSlideListView extends PullToRefreshAdapterViewBase<SlideListView> {

	public PullToRefreshSlideListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected SlideListView createRefreshableView(Context context, AttributeSet attrs) {
		SlideListView listView = new SlideListView(context, attrs);
		listView.setId(android.R.id.list);
		return listView;
	}
}

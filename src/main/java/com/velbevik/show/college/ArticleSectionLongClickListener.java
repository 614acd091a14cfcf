/*
 * Consumes a long click on a list row and, when the adapter has a loadMoreListener, reports the
 * section at the position fixed at construction.
 */
package com.velbevik.show.college;

import android.view.View;

/**
 * Long-click listener that reports the section at the given position.
 * 
 */
class ArticleSectionLongClickListener implements View.OnLongClickListener {

	final ArticleSectionListAdapter adapter;
	private final int position;

	ArticleSectionLongClickListener(ArticleSectionListAdapter adapter,
			int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		if (adapter.loadMoreListener != null) {
			adapter.loadMoreListener.onReportSection(position);
		}
		// True is returned even with no listener set, so the long press is consumed and no
		// ordinary click follows it.
		return true;
	}

}

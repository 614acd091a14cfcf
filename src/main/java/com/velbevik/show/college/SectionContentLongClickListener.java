/*
 * Handles a long press on a section's content by asking the adapter's listener to report the
 * section at this position. It consumes the press even when no listener is set.
 */
package com.velbevik.show.college;

import android.view.View;

class SectionContentLongClickListener implements View.OnLongClickListener {
	final ArticleSectionListAdapter adapter;
	private final int position;
	
	SectionContentLongClickListener(ArticleSectionListAdapter articleSectionListAdapter, int position) {
		this.adapter = articleSectionListAdapter;
		this.position = position;
	}
	@Override
	public boolean onLongClick(View view) {
		if (adapter.loadMoreListener != null) {
			adapter.loadMoreListener.onReportSection(position);
		}
		return true;
	}
}

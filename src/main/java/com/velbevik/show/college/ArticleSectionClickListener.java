/*
 * Click handler for an article section row that opens the feedback web view at the row's view URL.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.server.data.PhaseInfo;

class ArticleSectionClickListener implements View.OnClickListener {

	private final PhaseInfo info;
	final ArticleSectionListAdapter adapter;

	ArticleSectionClickListener(
			ArticleSectionListAdapter adapter,
			PhaseInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onClick(View view) {
		// Clicks do nothing while the adapter has no loadMoreListener set.
		if (adapter.loadMoreListener != null) {
			adapter.openFeedbackWebView(this.info.getViewurl());
		}
	}

}

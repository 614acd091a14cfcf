/*
 * Passes the section detail's view URL to the adapter's openFeedbackWebView when clicked. Unlike
 * most listeners here, it does not depend on loadMoreListener.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.server.data.SectionDetailInfo;

class ArticleLinkClickListener implements View.OnClickListener {
	final ArticleSectionListAdapter adapter;
	private final SectionDetailInfo detail;
	
	ArticleLinkClickListener(ArticleSectionListAdapter articleSectionListAdapter, SectionDetailInfo detail) {
		this.adapter = articleSectionListAdapter;
		this.detail = detail;
	}
	@Override
	public void onClick(View v) {
		adapter.openFeedbackWebView(detail.getViewurl());
	}
}

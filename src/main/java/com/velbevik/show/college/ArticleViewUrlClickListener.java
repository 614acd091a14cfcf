/*
 * Has the same effect as ArticleLinkClickListener: it hands the detail's view URL to the adapter's
 * openFeedbackWebView, whether or not a load-more listener exists.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.server.data.SectionDetailInfo;

class ArticleViewUrlClickListener implements View.OnClickListener {
	final ArticleSectionListAdapter adapter;
	private final SectionDetailInfo detail;
	
	ArticleViewUrlClickListener(ArticleSectionListAdapter articleSectionListAdapter, SectionDetailInfo detail) {
		this.adapter = articleSectionListAdapter;
		this.detail = detail;
	}
	@Override
	public void onClick(View view) {
		adapter.openFeedbackWebView(detail.getViewurl());
	}

}

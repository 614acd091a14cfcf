/*
 * Opens the personal page of the article's author when tapped. It passes the author's user id to
 * the adapter's loadMoreListener, and ignores the click while that listener is null.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.server.data.SectionDetailInfo;

class ArticleAuthorClickListener implements View.OnClickListener {
	final ArticleSectionListAdapter adapter;
	private final SectionDetailInfo detail;
	
	ArticleAuthorClickListener(ArticleSectionListAdapter articleSectionListAdapter, SectionDetailInfo detail) {
		this.adapter = articleSectionListAdapter;
		this.detail = detail;
	}
	@Override
	public void onClick(View view) {
		if (adapter.loadMoreListener != null) {
			adapter.loadMoreListener.openPersonalPage(detail.getAuthor().getUserid());
		}
	}

}

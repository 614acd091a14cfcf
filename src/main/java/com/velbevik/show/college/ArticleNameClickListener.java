/*
 * Opens the author's personal page when the author's name is tapped, sending the section author's
 * user id to the adapter's loadMoreListener. Taps are skipped while that listener is null.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.server.data.SectionDetailInfo;

class ArticleNameClickListener implements View.OnClickListener {
	final ArticleSectionListAdapter adapter;
	private final SectionDetailInfo detail;
	
	ArticleNameClickListener(ArticleSectionListAdapter articleSectionListAdapter, SectionDetailInfo detail) {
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

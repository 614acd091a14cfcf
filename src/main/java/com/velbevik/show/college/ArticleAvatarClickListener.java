/*
 * Opens the author's personal page when the avatar is tapped, passing the section author's user id
 * to the adapter's loadMoreListener. It does nothing if no listener is set.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.server.data.SectionDetailInfo;

class ArticleAvatarClickListener implements View.OnClickListener {
	final ArticleSectionListAdapter adapter;
	private final SectionDetailInfo detail;
	
	ArticleAvatarClickListener(ArticleSectionListAdapter articleSectionListAdapter, SectionDetailInfo detail) {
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

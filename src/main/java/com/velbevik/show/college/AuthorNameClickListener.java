/*
 * Click handler for an author's name: opens that author's personal page through the adapter's
 * loadMoreListener, using the user id from the captured SectionDetailInfo; with no listener the
 * tap is ignored.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.server.data.SectionDetailInfo;

class AuthorNameClickListener implements View.OnClickListener{
	private final SectionDetailInfo info;
	final ArticleSectionListAdapter adapter;

	AuthorNameClickListener(ArticleSectionListAdapter articleSectionListAdapter, SectionDetailInfo sectionDetailInfo) {
		adapter = articleSectionListAdapter;
		info = sectionDetailInfo;
	}

	@Override
	public void onClick(View view) {
		if (adapter.loadMoreListener != null) {
			adapter.loadMoreListener.openPersonalPage(info.getAuthor().getUserid());
		}
	}
	
}

/*
 * Click handler for an author avatar: asks the adapter's loadMoreListener to open the personal
 * page of the author in the SectionDetailInfo captured at construction, and ignores the tap when
 * no listener is set.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.server.data.SectionDetailInfo;

class AuthorAvatarClickListener implements View.OnClickListener{
	private final SectionDetailInfo info;
	final ArticleSectionListAdapter adapter;
	

	AuthorAvatarClickListener(ArticleSectionListAdapter articleSectionListAdapter, SectionDetailInfo sectionDetailInfo) {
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

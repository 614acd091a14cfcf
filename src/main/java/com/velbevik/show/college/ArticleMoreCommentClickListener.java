/*
 * Loads more comments for a section when clicked. It does nothing once the section reports no more
 * comments; otherwise it records this row's position and requests the given page of comments for
 * the section id.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.server.data.Section;

class ArticleMoreCommentClickListener implements View.OnClickListener {
	final ArticleSectionListAdapter adapter;
	private final Section section;
	private final int position;
	private final String sectionId;
	private final int pageIndex;
	
	ArticleMoreCommentClickListener(ArticleSectionListAdapter articleSectionListAdapter, Section section, int position, String sectionId, int pageIndex) {
		this.adapter = articleSectionListAdapter;
		this.section = section;
		this.position = position;
		this.sectionId = sectionId;
		this.pageIndex = pageIndex;
	}
	@Override
	public void onClick(View view) {
		if (section.isNoMoreComment()) {
			return;
		}
		if (adapter.loadMoreListener != null) {
			// commentSectionIndex is set before loadComments is called, so it already names this
			// row when the request starts.
			adapter.commentSectionIndex = position;
			adapter.loadMoreListener.loadComments(sectionId, pageIndex);
		}
	}

}

/*
 * Relays events from a section's comment list to the article adapter's listener. A posted reply is
 * forwarded with its target details after recording the section index, and a selected reply
 * becomes a report request for that comment id.
 */
package com.velbevik.show.college;

class ArticleCommentListener implements SectionCommentAdapter.OnAddSectionCommentListener {
	final ArticleSectionListAdapter adapter;
	private final int position;
	private final int commentPosition;
	
	ArticleCommentListener(ArticleSectionListAdapter articleSectionListAdapter, int position, int commentPosition) {
		this.adapter = articleSectionListAdapter;
		this.position = position;
		this.commentPosition = commentPosition;
	}
	@Override
	public void onCommentPosted(int index, String toUserId, String id, String to) {
		if (adapter.loadMoreListener != null) {
			// replySectionIndex is updated before the callback, so it already holds this section
			// when onReplyClick runs.
			adapter.replySectionIndex = position;
			adapter.loadMoreListener.onReplyClick(index, toUserId, id, to);
		}
	}

	@Override
	public void onReplySelected(int index, String id) {
		if (adapter.loadMoreListener != null) {
			// The index argument is not used; the position stored at construction is sent instead.
			adapter.loadMoreListener.onReportComment(commentPosition, id);
		}
	}

}

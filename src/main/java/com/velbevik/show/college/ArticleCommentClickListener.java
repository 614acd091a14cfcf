/*
 * Records which section is being replied to, then asks the adapter's listener to start a reply at
 * the given comment position.
 */
package com.velbevik.show.college;

import android.view.View;

class ArticleCommentClickListener implements View.OnClickListener {
	final ArticleSectionListAdapter adapter;
	private final int position;
	private final int commentPosition;
	ArticleCommentClickListener(ArticleSectionListAdapter articleSectionListAdapter, int position, int commentPosition) {
		this.adapter = articleSectionListAdapter;
		this.position = position;
		this.commentPosition = commentPosition;
	}
	@Override
	public void onClick(View view) {
		adapter.replySectionIndex = position;
		// The reply target arguments are all null here, whereas
		// ArticleCommentListener.onCommentPosted passes them through.
		adapter.loadMoreListener.onReplyClick(commentPosition, null, null, null);
	}

}

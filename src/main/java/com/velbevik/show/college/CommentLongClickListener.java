/*
 * Handles a long press on a comment by reporting the comment id, together with the adapter's
 * sectionId, to the listener. Returning true consumes the long click.
 */
package com.velbevik.show.college;

import android.view.View;

class CommentLongClickListener implements View.OnLongClickListener {
	final SectionCommentAdapter adapter;
	private final String commentId;
	
	CommentLongClickListener(SectionCommentAdapter sectionCommentAdapter, String commentId) {
		this.adapter = sectionCommentAdapter;
		this.commentId = commentId;
	}

	@Override
	public boolean onLongClick(View view) {
		if (adapter.listener != null) {
			adapter.listener.onReplySelected(adapter.sectionId, commentId);
		}
		return true;
	}

}

/*
 * Starts a reply to a comment written by another user; tapping a comment by the current user from
 * UserConfig does nothing.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.UserConfig;
import com.velbevik.show.server.data.CommentInfo;

class CommentReplyClickListener implements View.OnClickListener {
	final SectionCommentAdapter adapter;
	private final CommentInfo comment;
	private final String sectionId;
	
	CommentReplyClickListener(SectionCommentAdapter sectionCommentAdapter, CommentInfo comment, String sectionId) {
		this.adapter = sectionCommentAdapter;
		this.comment = comment;
		this.sectionId = sectionId;
	}
	
	@Override
	public void onClick(View view) {
		if (comment.getAuthor().getUserid().equals(UserConfig.getInstance().getUserId()) == false) {
			if (adapter.listener != null) {
				// Passes the adapter's sectionId, this listener's sectionId, the comment text and
				// the author's nickname to onCommentPosted, in that order.
				adapter.listener.onCommentPosted(adapter.sectionId, sectionId, comment.getContent(), comment.getAuthor().getNickname());
			}
		}
	}

}

/*
 * Click handler that opens the comment activity's reply editor when tapped.
 */
package com.velbevik.show.college;

import android.view.View;

class CommentRefreshListener implements View.OnClickListener {

	final CollegeViewCommentActivity activity;

	CommentRefreshListener(CollegeViewCommentActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.openReplyEditor();
	}

}

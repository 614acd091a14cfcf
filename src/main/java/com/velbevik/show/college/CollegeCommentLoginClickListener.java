package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.UserConfig;

/**
 * Opens login when not logged in, otherwise sends the comment.
 */
class CollegeCommentLoginClickListener implements View.OnClickListener {

	final CollegeCommentActivity activity;

	CollegeCommentLoginClickListener(CollegeCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Sending requires login; a logged-out user is sent to login and the comment stays unsent.
		if (!UserConfig.getInstance().isLoggedIn()) {
			activity.openLogin();
		} else {
			activity.sendComment();
		}
	}

}

/*
 * Click handler that treats a tap as the back action by calling the activity's onBackPressed.
 */
package com.velbevik.show.college;

import android.view.View;

class CommentBackListener implements View.OnClickListener {

	final CollegeViewCommentActivity activity;

	CommentBackListener(CollegeViewCommentActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

}

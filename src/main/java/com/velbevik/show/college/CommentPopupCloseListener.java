/*
 * On click, cancels the activity's hair template download and hides its loading view; with no
 * downloader it does nothing.
 */
package com.velbevik.show.college;

import android.view.View;

class CommentPopupCloseListener implements View.OnClickListener {

	final CollegeViewCommentActivity activity;

	CommentPopupCloseListener(CollegeViewCommentActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		if (activity.hairTemplateDownloader != null) {
			activity.hairTemplateDownloader.cancel();
			activity.hairTemplateLoading.setVisibility(View.GONE);
		}
	}

}

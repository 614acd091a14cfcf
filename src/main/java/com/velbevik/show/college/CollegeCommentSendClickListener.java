/*
 * On click it only asks the activity to show its exit dialog; nothing is sent from here.
 */
package com.velbevik.show.college;

import android.view.View;

/**
 * Listener that shows the exit dialog.
 * 
 */
class CollegeCommentSendClickListener implements View.OnClickListener {

	final CollegeCommentActivity activity;

	CollegeCommentSendClickListener(CollegeCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showExitDialog();
	}
}

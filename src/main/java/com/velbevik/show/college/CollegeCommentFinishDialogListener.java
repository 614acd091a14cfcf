/*
 * A dialog button listener that finishes the comment activity, whichever button index it receives.
 */
package com.velbevik.show.college;

import android.content.DialogInterface;

/**
 * Dialog button listener that finishes the activity.
 * 
 */
class CollegeCommentFinishDialogListener implements DialogInterface.OnClickListener {

	final CollegeCommentActivity activity;

	CollegeCommentFinishDialogListener(CollegeCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}

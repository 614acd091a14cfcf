/*
 * A dialog button listener whose click does nothing, so the activity is left as it is when this
 * button is pressed.
 */
package com.velbevik.show.college;

import android.content.DialogInterface;

/**
 * Dialog button listener that does nothing.
 */
class CollegeCommentNoOpDialogListener implements DialogInterface.OnClickListener {

	final CollegeCommentActivity activity;

	CollegeCommentNoOpDialogListener(CollegeCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}

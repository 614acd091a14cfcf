/*
 * Dialog button handler that closes the article-writing activity by calling finish when the button
 * is pressed.
 */
package com.velbevik.show.college;

import android.content.DialogInterface;

class ExitDialogConfirmListener implements DialogInterface.OnClickListener {

	final CollegeWriteArticleActivity activity;

	ExitDialogConfirmListener(CollegeWriteArticleActivity a) {
		activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}

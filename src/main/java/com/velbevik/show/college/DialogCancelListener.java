/*
 * Dialog button handler with an empty body, so pressing the button has no effect beyond what the
 * dialog itself does.
 */
package com.velbevik.show.college;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {

	final CollegeWriteArticleActivity activity;

	DialogCancelListener(CollegeWriteArticleActivity a) {
		activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}

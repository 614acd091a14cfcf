/*
 * Dialog button handler that opens FeedbackActivity for a result with request code 278, whatever
 * the which argument holds.
 */
package com.velbevik.show.setting;

import android.content.DialogInterface;
import android.content.Intent;

class FeedbackClickListener implements DialogInterface.OnClickListener {
	final AboutActivity activity;

	FeedbackClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent i = new Intent(activity, FeedbackActivity.class);
		activity.startActivityForResult(i, 278);

	}
}

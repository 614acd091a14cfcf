/*
 * When the dialog is cancelled, dismisses dialog id -100 and prints any exception. cancelRequest
 * on the about activity runs even if that dismissal throws.
 */
package com.velbevik.show.setting;

import android.content.DialogInterface;

class ProgressCancelListener implements DialogInterface.OnCancelListener {
	final AboutActivity activity;

	ProgressCancelListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		try {
			activity.dismissDialog(-100);
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.cancelRequest();
	}
}

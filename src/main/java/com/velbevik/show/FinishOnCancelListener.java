/*
 * Closes the landscape activity when its dialog is cancelled, so cancelling the dialog also leaves
 * the screen.
 */
package com.velbevik.show;

import android.content.DialogInterface;

class FinishOnCancelListener implements DialogInterface.OnCancelListener{
	
	final LandscapeActivity activity;
	
	FinishOnCancelListener(LandscapeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
	
}

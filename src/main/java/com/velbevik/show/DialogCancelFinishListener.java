/*
 * Finishes the activity when its dialog is cancelled, for example by back press or an outside
 * touch, so cancelling closes the screen.
 */
package com.velbevik.show;

import android.content.DialogInterface;

class DialogCancelFinishListener implements DialogInterface.OnCancelListener {
	
	final MakeupActivity activity;
	
	DialogCancelFinishListener(MakeupActivity activity){
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
	
}

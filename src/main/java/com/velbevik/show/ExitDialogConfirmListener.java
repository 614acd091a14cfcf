/*
 * Confirm handler for the exit dialog: sets result code 521 when the activity came from either
 * add-makeup path, then always finishes it.
 */
package com.velbevik.show;

import android.content.DialogInterface;

class ExitDialogConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	
	final MakeupActivity activity;
	
	ExitDialogConfirmListener(MakeupActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(activity.isFromAddMakeup || activity.isFromAddMakeupHistory){
			activity.setResult(521);
		}
		activity.finish();
	}
	
}

/*
 * Dialog button listener whose onClick does nothing, so a press has no effect beyond the dialog's
 * own default handling.
 */
package com.velbevik.show;

import android.content.DialogInterface;

class EmptyDialogClickListener implements
		android.content.DialogInterface.OnClickListener {
	
	final MakeupActivity activity;
	
	EmptyDialogClickListener(MakeupActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {}
	
}

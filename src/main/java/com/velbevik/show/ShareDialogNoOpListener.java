/*
 * Dialog click handler that does nothing, so pressing the button has only the dialog's own effect.
 */
package com.velbevik.show;

import android.content.DialogInterface;

class ShareDialogNoOpListener implements DialogInterface.OnClickListener {
	final ShareActivity activity;
	
	ShareDialogNoOpListener(ShareActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {}
}

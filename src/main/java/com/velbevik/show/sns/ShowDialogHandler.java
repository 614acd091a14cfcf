/*
 * Shows the activity's dialog with id 17 on any message; DismissDialogHandler removes the same
 * dialog.
 */
package com.velbevik.show.sns;

import android.os.Handler;
import android.os.Message;

class ShowDialogHandler extends Handler {
	final Share share;

	ShowDialogHandler(Share share) {
		super();
		this.share = share;
	}
	
	@Override
	public void handleMessage(final Message msg)
    {
		share.activity.showDialog(17);
    }
}

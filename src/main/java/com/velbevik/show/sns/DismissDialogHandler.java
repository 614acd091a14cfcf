/*
 * Closes the activity's dialog with id 17 whenever any message arrives, undoing what
 * ShowDialogHandler opens.
 */
package com.velbevik.show.sns;

import android.os.Handler;
import android.os.Message;

class DismissDialogHandler extends Handler {
	final Share share;

	DismissDialogHandler(Share share) {
		super();
		this.share = share;
	}

	@Override
	public void handleMessage(final Message msg)
    {
		share.activity.removeDialog(17);
    }
}

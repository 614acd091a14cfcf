/*
 * Handles messages for the share screen: what 1 starts a ShareUploadThread that runs saveToAlbum
 * on a new thread; any other value is ignored.
 */
package com.velbevik.show;

import android.os.Handler;
import android.os.Message;

class ShareHandler extends Handler {
	final ShareActivity activity;
	
	ShareHandler(ShareActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			new ShareUploadThread(this).start();
			break;
		default:
			break;
		}
	}
}

/*
 * Handler bound to the web activity that finishes it on a message whose what is 0; all other
 * messages are ignored.
 */
package com.velbevik.show;

import android.os.Handler;
import android.os.Message;

class WebActivityHandler extends Handler {

	final MakeupWebActivity activity;
	
	WebActivityHandler(MakeupWebActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			activity.finish();
			break;
		}
	}
	
}

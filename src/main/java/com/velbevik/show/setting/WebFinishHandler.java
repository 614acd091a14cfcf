/*
 * Handler that finishes the web activity when a message with what 0 arrives. It ignores every
 * other code after the base class handling.
 */
package com.velbevik.show.setting;

import android.os.Handler;
import android.os.Message;

class WebFinishHandler extends Handler {

	final WebActivity activity;

	WebFinishHandler(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 0:
			activity.finish();
			break;
		}
	}

}

/*
 * Handles messages for the try screen. A message with what = 100 applies the current style to the
 * original bitmap again, with false as the last argument; other codes are ignored.
 */
package com.velbevik.show.college;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**
 * @Description: Handler 处理msg
 */
@SuppressLint("HandlerLeak")
class TryMessageHandler extends Handler {
	
	final CollegeTryActivity activity;

	TryMessageHandler(CollegeTryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 100:
			activity.applyStyle(activity.originalBitmap, activity.currentStyle, false);
			break;
		}
	}

}

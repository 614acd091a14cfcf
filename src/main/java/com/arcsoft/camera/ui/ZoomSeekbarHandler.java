/*
 * Carries out ZoomSeekbar's delayed hide: a message with what 0, the same as ZoomSeekbar.MSG_HIDE,
 * sets the bar GONE, and other messages are ignored.
 */
package com.arcsoft.camera.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ZoomSeekbarHandler extends Handler {

	final ZoomSeekbar seekbar;

	ZoomSeekbarHandler(ZoomSeekbar seekbar) {
		this.seekbar = seekbar;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			seekbar.setVisibility(View.GONE);
			break;
		}
	}

}

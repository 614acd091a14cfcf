/*
 * Handler that releases the photo fragment when it receives message what 17; every other message
 * is ignored.
 */
package com.velbevik.show.mosaic;

import android.os.Handler;
import android.os.Message;

class PuzzlePhotoHandler extends Handler {

	final PuzzlePhotoFragment fragment;

	PuzzlePhotoHandler(PuzzlePhotoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 17:
			fragment.release();

			break;
		}
	}
	
}

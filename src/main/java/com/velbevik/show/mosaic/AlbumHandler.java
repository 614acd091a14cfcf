/*
 * Dispatches messages to the album fragment: what 17 resets it, and what 1 refreshes the title of
 * the grid cell at index arg1; any other message is ignored.
 */
package com.velbevik.show.mosaic;

import android.os.Handler;
import android.os.Message;

class AlbumHandler extends Handler {

	final PuzzleAlbumFragment fragment;

	AlbumHandler(PuzzleAlbumFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 17:
			fragment.reset();
			break;
		case 1:
			fragment.updateGridCellTitle(msg.arg1);
			break;
		}
	}

}

/*
 * Forwards every broadcast intent it receives, unchanged, to the album fragment's
 * onMediaBroadcast; the receiver itself inspects nothing.
 */
package com.velbevik.show.mosaic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AlbumBroadcastReceiver extends BroadcastReceiver {

	final PuzzleAlbumFragment fragment;

	AlbumBroadcastReceiver(PuzzleAlbumFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.onMediaBroadcast(intent);
	}
	
}

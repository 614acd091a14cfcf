/*
 * Content observer tied to the album fragment and a handler; its onChange ignores every change
 * notification.
 */
package com.velbevik.show.mosaic;

import android.database.ContentObserver;
import android.os.Handler;

class AlbumContentObserver extends ContentObserver {

	final PuzzleAlbumFragment fragment;

	AlbumContentObserver(PuzzleAlbumFragment fragment, Handler handler) {
		super(handler);
		this.fragment = fragment;
	}

	@Override
	public void onChange(boolean selfChange) {
	}

}

/*
 * Carries one loaded thumbnail and its index so that, when a handler runs it, the owning grid cell
 * receives the bitmap on that handler's thread.
 */
package com.velbevik.show.mosaic;

import android.graphics.Bitmap;

class AlbumBitmapRunnable implements Runnable {

	private final Bitmap bitmap;
	private final int index;
	final AlbumFolderLoadedCallback owner;

	AlbumBitmapRunnable(AlbumFolderLoadedCallback owner, Bitmap bitmap, int index) {
		this.owner = owner;
		this.bitmap = bitmap;
		this.index = index;
	}

	@Override
	public void run() {
		owner.holder.onImageLoaded(bitmap, index);
	}

}

/*
 * Receives thumbnails from the folder image loader on whatever thread the loader uses, and posts
 * each one through the fragment's handler so the grid cell is updated on that handler's thread.
 */
package com.velbevik.show.mosaic;

import android.graphics.Bitmap;

import com.velbevik.show.photopicker.FolderImageLoader;

class AlbumFolderLoadedCallback implements FolderImageLoader.LoadedCallback {

	final PuzzleAlbumFragment.GridCell holder;

	AlbumFolderLoadedCallback(PuzzleAlbumFragment.GridCell holder) {
		this.holder = holder;
	}

	@Override
	public void onThumbnailLoaded(final Bitmap bitmap, final int index) {
		holder.fragment.handler.post(new AlbumBitmapRunnable(this, bitmap, index));
	}

}

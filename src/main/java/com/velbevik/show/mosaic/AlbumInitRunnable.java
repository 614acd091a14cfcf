/*
 * Runnable that calls the album fragment's updateEmptyState when it runs.
 */
package com.velbevik.show.mosaic;

class AlbumInitRunnable implements Runnable {

	final PuzzleAlbumFragment fragment;

	AlbumInitRunnable(PuzzleAlbumFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.updateEmptyState();
	}

}

/*
 * Runnable that calls the album fragment's updateEmptyState each time it is run.
 */
package com.velbevik.show.mosaic;

class AlbumUpdateRunnable implements Runnable {

	final PuzzleAlbumFragment fragment;

	AlbumUpdateRunnable(PuzzleAlbumFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.updateEmptyState();
	}
	
}

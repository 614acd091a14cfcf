/*
 * Runnable that calls the album fragment's showNotEnoughSpace when it runs.
 */
package com.velbevik.show.mosaic;

class AlbumSortRunnable implements Runnable {

	final PuzzleAlbumFragment fragment;

	AlbumSortRunnable(PuzzleAlbumFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.showNotEnoughSpace();
	}
	
}

/*
 * Runnable that calls the album fragment's onGridLayout whenever it is run or posted.
 */
package com.velbevik.show.mosaic;

class AlbumGridLayoutRunnable implements Runnable {

	final PuzzleAlbumFragment fragment;

	AlbumGridLayoutRunnable(PuzzleAlbumFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.onGridLayout();
	}

}

/*
 * Named thread that runs the album fragment's runLoadTask away from the thread that starts it.
 */
package com.velbevik.show.mosaic;

class AlbumLoaderThread extends Thread {

	final PuzzleAlbumFragment fragment;

	AlbumLoaderThread(PuzzleAlbumFragment fragment, String albumLoader) {
		super(albumLoader);
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.runLoadTask();
	}

}

/*
 * On click, tells the photo fragment's listener to go back to the albums; it does nothing while no
 * listener is set.
 */
package com.velbevik.show.mosaic;

import android.view.View;

class PuzzleStartClickListener implements View.OnClickListener {

	final PuzzlePhotoFragment fragment;

	PuzzleStartClickListener(PuzzlePhotoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.mListener != null) {
			fragment.mListener.onBackToAlbums();
		}
	}
	
}

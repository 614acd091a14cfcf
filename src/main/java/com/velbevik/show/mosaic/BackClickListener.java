/*
 * Click listener that finishes the album fragment's host activity, whichever view was clicked.
 */
package com.velbevik.show.mosaic;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final PuzzleAlbumFragment fragment;

	BackClickListener(PuzzleAlbumFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getActivity().finish();
	}
}

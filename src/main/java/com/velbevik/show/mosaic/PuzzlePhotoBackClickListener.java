/*
 * Click listener that finishes the photo fragment's host activity, whichever view was clicked.
 */
package com.velbevik.show.mosaic;

import android.view.View;

class PuzzlePhotoBackClickListener implements View.OnClickListener {

	final PuzzlePhotoFragment fragment;

	PuzzlePhotoBackClickListener(PuzzlePhotoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getActivity().finish();
	}
}

package com.velbevik.show.mosaic;

import android.view.View;

/**
 * The puzzle's "save & share" button: hands the collage on to the share screen.
 */
class CancelFollowClickListener implements View.OnClickListener {
	final PuzzleActivity activity;

	CancelFollowClickListener(PuzzleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// The tapped view is ignored; saving and sharing happen in the activity.
		activity.saveAndShare();
	}
}

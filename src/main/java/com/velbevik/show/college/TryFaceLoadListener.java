/*
 * Takes the loaded face bitmap, posts it to the UI thread for display and clears the activity's
 * thumbnail loader reference.
 */
package com.velbevik.show.college;

import android.graphics.Bitmap;

import com.velbevik.show.theards.ImageLoader;

class TryFaceLoadListener implements ImageLoader.ImageLoaderListener {

	final CollegeTryActivity activity;

	TryFaceLoadListener(CollegeTryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onImageLoaded(Bitmap bm) {
		activity.runOnUiThread(new TryFaceBitmapSetter(this, bm));
		// The reference is cleared right after posting, so the bitmap setter may run after this.
		activity.thumbLoader = null;
	}
}

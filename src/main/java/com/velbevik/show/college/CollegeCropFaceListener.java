package com.velbevik.show.college;

import android.graphics.Bitmap;

import com.velbevik.show.theards.ImageLoader;

/**
 * Shows the loaded face image on the UI thread and releases the loader.
 * 
 */
class CollegeCropFaceListener implements ImageLoader.ImageLoaderListener {

	final CollegeCropActivity activity;

	CollegeCropFaceListener(CollegeCropActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap) {
		// Posts the view update to the UI thread, then clears the loader reference.
		activity.runOnUiThread(new CollegeCropFaceUpdater(this, bitmap));
		activity.imageLoader = null;
	}
}

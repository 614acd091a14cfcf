package com.velbevik.show.college;

import android.graphics.Bitmap;

import com.velbevik.show.theards.ImageLoader;

/**
 * Shows the loaded image on the UI thread and releases the loader.
 * 
 */
class CollegeConfirmImageListener implements ImageLoader.ImageLoaderListener {

	final CollegeConfirmActivity activity;

	CollegeConfirmImageListener(CollegeConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap) {
		// The load callback may run off the UI thread, so view updates are posted.
		activity.runOnUiThread(new CollegeConfirmImageUpdater(this, bitmap));
		// Clears the loader reference once this load has reported back.
		activity.imageLoader = null;
	}
}

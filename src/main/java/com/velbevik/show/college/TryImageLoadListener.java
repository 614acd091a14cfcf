/*
 * Takes a loaded picture, posts it to the UI thread for the popup image and then clears the
 * activity's picture loader reference.
 */
package com.velbevik.show.college;

import android.graphics.Bitmap;

import com.velbevik.show.theards.ImageLoader;

class TryImageLoadListener implements ImageLoader.ImageLoaderListener {

	final CollegeTryActivity activity;

	TryImageLoadListener(CollegeTryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onImageLoaded(Bitmap bm) {
		activity.runOnUiThread(new TryImageSetter(this, bm));
		activity.picLoader = null;
	}
}

/*
 * Receives a bitmap from the image loader, posts it to the UI thread for display, and then drops
 * the activity's reference to the loader.
 */
package com.velbevik.show;

import android.graphics.Bitmap;

import com.velbevik.show.theards.ImageLoader;

class BitmapLoadListener implements ImageLoader.ImageLoaderListener{

	final BeautyActivity activity;
	
	BitmapLoadListener(BeautyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onImageLoaded(Bitmap bitmap) {
		activity.runOnUiThread(new BeautyFaceUpdater(this, bitmap));
        activity.sampleThumbLoader = null;
	}
	
}

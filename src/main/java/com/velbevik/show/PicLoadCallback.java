/*
 * Picture-loader callback: posts the loaded bitmap, which may be null, to FaceDetectResultRunnable
 * on the UI thread, then clears the activity's loader reference.
 */
package com.velbevik.show;

import android.graphics.Bitmap;

import com.velbevik.show.theards.ImageLoader;

class PicLoadCallback implements ImageLoader.ImageLoaderListener {

	final MakeupActivity activity;
	
	PicLoadCallback(MakeupActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onImageLoaded(Bitmap bm) {
		activity.runOnUiThread(new FaceDetectResultRunnable(this, bm));
		activity.modelLoader = null;
	}
}

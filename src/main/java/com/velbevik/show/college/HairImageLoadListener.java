/*
 * Carries the image loader's result bitmap to the UI thread through HairImageLoadedRunnable and
 * then clears the activity's loader reference.
 */
package com.velbevik.show.college;

import android.graphics.Bitmap;

import com.velbevik.show.theards.ImageLoader;

class HairImageLoadListener implements ImageLoader.ImageLoaderListener {
    final CollegeTryHairActivity activity;

    HairImageLoadListener(CollegeTryHairActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        this.activity.runOnUiThread(new HairImageLoadedRunnable(this, bitmap));
        // The reference is cleared right after posting, so the activity no longer holds the
        // finished loader.
        this.activity.imageLoader = null;
    }
}

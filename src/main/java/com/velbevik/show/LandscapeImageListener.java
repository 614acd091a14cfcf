package com.velbevik.show;

import android.graphics.Bitmap;

import com.velbevik.show.theards.ImageLoader;

/**
 * Receives the bitmap from ImageLoader, posts a FaceBitmapUpdater to the UI thread to apply it,
 * and clears the activity's loader reference.
 */
class LandscapeImageListener implements ImageLoader.ImageLoaderListener {

    final LandscapeActivity activity;

    LandscapeImageListener(LandscapeActivity landscapeactivity) {
        activity = landscapeactivity;
    }
    @Override
    public void onImageLoaded(Bitmap bitmap) {
        // A null bitmap is passed on as well, and the updater treats it as a failed load.
        activity.runOnUiThread(new FaceBitmapUpdater(this, bitmap));
        activity.imageLoader = null;
    }
}

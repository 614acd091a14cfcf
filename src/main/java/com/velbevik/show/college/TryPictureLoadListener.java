/*
 * Passes the loaded try picture to the UI thread in an ImageLoadedRunnable and clears the
 * activity's modelLoader reference once that is posted.
 */
package com.velbevik.show.college;

import android.graphics.Bitmap;

import com.velbevik.show.theards.ImageLoader;

class TryPictureLoadListener implements ImageLoader.ImageLoaderListener {
    final CollegeTryActivity activity;

    TryPictureLoadListener(CollegeTryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        this.activity.runOnUiThread(new ImageLoadedRunnable(this, bitmap));
        this.activity.modelLoader = null;
    }
}

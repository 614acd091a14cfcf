/*
 * Receives the model thumbnail from the ImageLoader and hands it to the UI thread as a
 * ModelLoadedRunnable.
 */
package com.velbevik.show;

import android.graphics.Bitmap;

import com.velbevik.show.theards.ImageLoader;

class ModelThumbLoadCallback implements ImageLoader.ImageLoaderListener {
    final MakeupActivity activity;

    ModelThumbLoadCallback(MakeupActivity makeupactivity) {
        this.activity = makeupactivity;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        activity.runOnUiThread(new ModelLoadedRunnable(this, bitmap));
        // The loader reference is cleared right after posting, possibly before the posted runnable
        // runs.
        activity.thumbLoader = null;
    }
}

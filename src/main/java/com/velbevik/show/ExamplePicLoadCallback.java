/*
 * Receives the example picture from the ImageLoader and hands it to the UI thread as an
 * ExampleLoadedRunnable.
 */
package com.velbevik.show;

import android.graphics.Bitmap;

import com.velbevik.show.theards.ImageLoader;

class ExamplePicLoadCallback implements ImageLoader.ImageLoaderListener {
    final MakeupActivity activity;

    ExamplePicLoadCallback(MakeupActivity makeupactivity) {
        this.activity = makeupactivity;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        // The view update is posted instead of done here because the callback may arrive off the
        // UI thread.
        activity.runOnUiThread(new ExampleLoadedRunnable(this, bitmap));
        // The loader reference is cleared right after posting, possibly before the posted runnable
        // has run.
        activity.examplePicLoader = null;
    }
}

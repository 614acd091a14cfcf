/*
 * Receives the sample picture for BeautyActivity from the ImageLoader and passes it to the UI
 * thread in an ImageSetRunnable.
 */
package com.velbevik.show;

import android.graphics.Bitmap;

import com.velbevik.show.theards.ImageLoader;

class PicLoaderCallback implements ImageLoader.ImageLoaderListener {
    final BeautyActivity activity;

    PicLoaderCallback(BeautyActivity beautyactivity) {
        this.activity = beautyactivity;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        activity.runOnUiThread(new ImageSetRunnable(this, bitmap));
        // samplePicLoader is cleared as soon as the runnable has been posted.
        activity.samplePicLoader = null;
    }
}

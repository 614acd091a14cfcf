/*
 * Receives the loaded source image and passes it to DetectImageRunnable on the UI thread, then
 * clears the activity's imageLoader reference because loading is over.
 */
package com.velbevik.show;

import android.graphics.Bitmap;

import com.velbevik.show.theards.ImageLoader;

class DetectImageListener implements ImageLoader.ImageLoaderListener
{
    final DetectActivity activity;

    DetectImageListener( DetectActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onImageLoaded( Bitmap bitmap )
    {
        activity.runOnUiThread( new DetectImageRunnable( this, bitmap ) );
        activity.imageLoader = null;
    }
}

/*
 * Receives the loaded photo and passes it to FaceImageRunnable on the UI thread, then drops the
 * activity's imageLoader reference because loading is done.
 */
package com.velbevik.show;

import android.graphics.Bitmap;

import com.velbevik.show.theards.ImageLoader;

class FaceImageListener implements ImageLoader.ImageLoaderListener
{
    final FaceBeautifyActivity activity;

    FaceImageListener( FaceBeautifyActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onImageLoaded( Bitmap bitmap )
    {
        activity.runOnUiThread( new FaceImageRunnable( this, bitmap ) );
        activity.imageLoader = null;
    }
}

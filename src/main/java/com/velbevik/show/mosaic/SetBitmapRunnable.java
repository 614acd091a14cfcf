/*
 * Sets the given bitmap on the target ImageView when run; PhotoCacheListener posts it to
 * uiHandler, so the view changes on that handler's thread.
 */
package com.velbevik.show.mosaic;

import android.graphics.Bitmap;
import android.widget.ImageView;

class SetBitmapRunnable implements Runnable {
    final PhotoCacheListener listener;
    private final ImageView target;
    private final Bitmap bitmap;

    SetBitmapRunnable(PhotoCacheListener listener, ImageView target, Bitmap bitmap) {
        this.listener = listener;
        this.target = target;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        target.setImageBitmap(bitmap);
    }
};

/*
 * Bridges image-cache callbacks to the UI: each loaded bitmap is posted to uiHandler inside a
 * SetBitmapRunnable, which sets it on the target view; load errors are ignored.
 */
package com.velbevik.show.mosaic;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 图片加载完成后交给主线程显示
 */
class PhotoCacheListener implements SimpleSdCardImageCache.SDCardImageCacheListener {
    final PuzzleActivity activity;

    PhotoCacheListener(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapLoaded(ImageView view, Bitmap bitmap) {
        activity.uiHandler.post(new SetBitmapRunnable(this, view, bitmap));
    }

    @Override
    public void onLoadError(Throwable exception, ImageView view) {
    }
};

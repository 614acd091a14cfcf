/*
 * Base listener with empty methods, so a subclass overrides only the load events it needs.
 */
package com.velbevik.show.cache;

import android.graphics.Bitmap;

public class ImageCacheListener {

    public void onLoadStart(ImageInfo info) {
    }

    public void onProgress(ImageInfo info, int progress) {
    }

    public void onLoadSuccess(ImageInfo info, Bitmap bitmap) {
    }

    public void onLoadError(Throwable error, ImageInfo info) {
    }

}

/*
 * Runnable that carries one thumbnail and its token and, when run, hands both to onThumbnailLoaded
 * of the grid cell behind the callback. The token is passed through untouched.
 */
package com.velbevik.show.photopicker;

import android.graphics.Bitmap;

class ThumbnailPostRunnable implements Runnable {

    final ThumbnailLoadedCallback callback;

    private final Bitmap thumbnail;
    private final int token;

    ThumbnailPostRunnable(ThumbnailLoadedCallback thumbnailLoadedCallback, Bitmap thumbnail, int token) {
        this.callback = thumbnailLoadedCallback;
        this.thumbnail = thumbnail;
        this.token = token;
    }

    @Override
    public void run() {
        this.callback.host.onThumbnailLoaded(this.thumbnail, this.token);
    }
}

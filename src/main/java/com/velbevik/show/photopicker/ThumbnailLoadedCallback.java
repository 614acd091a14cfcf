/*
 * Receives thumbnails for a grid cell and posts each one, with its token, to the cell's activity
 * handler, so the cell handles it on that handler's thread.
 */
package com.velbevik.show.photopicker;

import android.graphics.Bitmap;

class ThumbnailLoadedCallback implements FolderImageLoader.LoadedCallback {

    final AlbumActivity.GridCell host;

    ThumbnailLoadedCallback(AlbumActivity.GridCell gridCell) {
        this.host = gridCell;
    }

    @Override
    public void onThumbnailLoaded(Bitmap thumbnail, int token) {
        host.activity.handler.post(new ThumbnailPostRunnable(this, thumbnail, token));
    }
}

/*
 * Runnable that, when run, calls onLoadFinished on the AlbumActivity it was created with, and
 * holds no other state.
 */
package com.velbevik.show.photopicker;

class AlbumUpdateRunnable implements Runnable {

    final AlbumActivity activity;

    AlbumUpdateRunnable(AlbumActivity albumActivity) {
        this.activity = albumActivity;
    }

    @Override
    public void run() {
        this.activity.onLoadFinished();
    }
}

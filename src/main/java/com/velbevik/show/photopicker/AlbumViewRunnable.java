/*
 * Runnable that, when run, calls showGrid on the AlbumActivity it was created with, and does
 * nothing else.
 */
package com.velbevik.show.photopicker;

class AlbumViewRunnable implements Runnable {

    final AlbumActivity activity;

    AlbumViewRunnable(AlbumActivity albumActivity) {
        this.activity = albumActivity;
    }

    @Override
    public void run() {
        this.activity.showGrid();
    }
}

/*
 * Runnable that, when run, calls onLoadFinished on the AlbumActivity it holds.
 */
package com.velbevik.show.photopicker;

class AlbumRedrawRunnable implements Runnable {
    final AlbumActivity activity;

    AlbumRedrawRunnable(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onLoadFinished();
    }
}

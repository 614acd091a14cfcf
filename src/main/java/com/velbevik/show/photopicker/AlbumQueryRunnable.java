/*
 * Runnable that, when run, calls showLowSpace on the AlbumActivity it was created with.
 */
package com.velbevik.show.photopicker;

class AlbumQueryRunnable implements Runnable {

    final AlbumActivity activity;

    AlbumQueryRunnable(AlbumActivity albumActivity) {
        this.activity = albumActivity;
    }

    @Override
    public void run() {
        this.activity.showLowSpace();
    }
}

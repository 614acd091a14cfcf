/*
 * Named worker thread whose only job is to run the owning AlbumActivity's loadItems away from the
 * thread that starts it.
 */
package com.velbevik.show.photopicker;

class AlbumLoadThread extends Thread {

    final AlbumActivity activity;

    AlbumLoadThread(AlbumActivity albumActivity, String name) {
        super(name);
        this.activity = albumActivity;
    }

    @Override
    public void run() {
        this.activity.loadItems();
    }
}

/*
 * Content observer tied to an AlbumActivity, with its callbacks delivered on the given Handler;
 * its onChange takes no action, so change notifications do nothing here.
 */
package com.velbevik.show.photopicker;

import android.database.ContentObserver;
import android.os.Handler;

class AlbumContentObserver extends ContentObserver {

    final AlbumActivity activity;

    AlbumContentObserver(AlbumActivity albumActivity, Handler handler) {
        super(handler);
        this.activity = albumActivity;
    }

    @Override
    public void onChange(boolean selfChange) {
    }
}

package com.velbevik.show.photopicker;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 (arg1 = folder index) refreshes a folder's title; 17, sent 300 ms after a pause that
 * no resume cancelled, stops the loading and frees the folders.
 */
class AlbumHandler extends Handler {

    final AlbumActivity activity;

    AlbumHandler(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            activity.updateCellTitle(msg.arg1);
            break;
        case 17:
            activity.resetState();
            break;
        }
    }
}

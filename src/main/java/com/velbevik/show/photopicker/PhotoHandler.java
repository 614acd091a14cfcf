/*
 * Handler for PhotoActivity that reacts only to message 17, by calling reloadImages; every other
 * message code is ignored.
 */
package com.velbevik.show.photopicker;

import android.os.Handler;
import android.os.Message;

class PhotoHandler extends Handler {

    final PhotoActivity activity;

    PhotoHandler(PhotoActivity photoActivity) {
        this.activity = photoActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;
            case 17:
                activity.reloadImages();
                break;
        }
    }
}

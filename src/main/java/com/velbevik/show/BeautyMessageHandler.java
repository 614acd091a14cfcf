/*
 * Handler that turns messages with what == 1, whose obj is a String naming the hair style file,
 * into applyStyleAsync calls; other codes are ignored.
 */
package com.velbevik.show;

import android.os.Handler;
import android.os.Message;

class BeautyMessageHandler extends Handler {

    final BeautyActivity activity;

    BeautyMessageHandler(BeautyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

        case 1:
            String hairStyleFile = (String) msg.obj;
            activity.applyStyleAsync(hairStyleFile);
            break;
        }
    }
}

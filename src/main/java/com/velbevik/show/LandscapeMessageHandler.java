package com.velbevik.show;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 comes from TemplateLoadThread: arg1 is the index of a newly loaded word template,
 * which the bottom bar then shows.
 */
class LandscapeMessageHandler extends Handler {
    final LandscapeActivity activity;

    LandscapeMessageHandler(LandscapeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other codes are ignored, as is code 1 arriving before the bottom bar exists.
        if (msg.what == 1 && activity.bottomBar != null) {
            activity.bottomBar.addWordItem(msg.arg1);
        }
    }
}

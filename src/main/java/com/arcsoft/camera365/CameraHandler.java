/*
 * Handles messages on the looper given to it: a message whose what is 1 makes the camera raise
 * screen brightness to maximum.
 */
package com.arcsoft.camera365;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class CameraHandler extends Handler {

    final ArcCamera camera;

    CameraHandler(ArcCamera camera, Looper mainLooper) {
        super(mainLooper);
        this.camera = camera;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
        // Any other what value is ignored.
        case 1:
            camera.setMaxScreenBrightness();
            break;
        }
    }
}

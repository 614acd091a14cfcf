/*
 * Touch listener that reports every touch as handled, so views under the camera-open error overlay
 * receive no touches.
 */
package com.arcsoft.camera.modemgr;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
    final CameraMessageHandler owner;

    ConsumeTouchListener(CameraMessageHandler messageHandler) {
        owner = messageHandler;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}

/*
 * Feeds a taken picture into the engine as two events in a fixed order: first one without data,
 * then one carrying the picture bytes.
 */
package com.arcsoft.camera.engine;

import android.hardware.Camera;

class EnginePictureCallback implements Camera.PictureCallback {
    final CameraEngine engine;
    EnginePictureCallback(CameraEngine e) {
        engine = e;
    }

    @Override
    public void onPictureTaken(byte[] data, android.hardware.Camera c) {
        engine.changedStateByEvent(117833811, null, 0);
        engine.changedStateByEvent(117833810, data, 0);
    }
}

/*
 * Forwards the platform shutter moment to the engine's shutter listener when one is set; otherwise
 * the event is dropped.
 */
package com.arcsoft.camera.engine;

import android.hardware.Camera;

class EngineShutterCallback implements Camera.ShutterCallback {
    final CameraEngine engine;
    EngineShutterCallback(CameraEngine e){
        engine = e;
    }
    @Override
    public void onShutter() {
        if(engine.shutterCallback != null) {
            engine.shutterCallback.onShutter();
        }
    }
}

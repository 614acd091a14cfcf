/*
 * Passes the platform camera's autofocus result to the engine's own autofocus listener, guarded by
 * an engine state bit so that each pending request reports at most once.
 */
package com.arcsoft.camera.engine;

import android.hardware.Camera;

class EngineAutoFocusCallback implements Camera.AutoFocusCallback {
    final CameraEngine engine;
    EngineAutoFocusCallback(CameraEngine e){
        engine = e;
    }
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // report only while state bit 0x1000 is set, clearing it first
        if((engine.state & 0x1000) != 0) {
            // Clearing the bit before the call drops any later result until the bit is set again.
            engine.state &= (~0x1000);
            if(engine.autoFocusCallback != null) {
                engine.autoFocusCallback.onAutoFocus(success);
            }
        }
    }
}

/*
 * Links face detection to the engine: turning detection on or off installs or removes the
 * detector's preview callback and then re-evaluates whether preview frames are needed, while face
 * results go into the engine's event-driven state change.
 */
package com.arcsoft.camera.engine;

import com.arcsoft.camera.engine.def.FacialAdaptor;

class EngineFacialCallback implements FacialAdaptor.IFacialAdaptorCallback {
    final CameraEngine engine;

    EngineFacialCallback(CameraEngine engine) {
        this.engine = engine;
    }

    @Override
    public synchronized int onDetectionStateChanged(boolean enable, CameraEngine.PreviewCallback selfPreviewCb) {
        engine.registeredPreviewCallback = enable ? selfPreviewCb : null;

        // Frames stay enabled while a user preview callback exists, even after detection is turned
        // off.
        boolean enablePreviewCallback = engine.userPreviewCallback != null || enable;
        return engine.setPreviewCallbackInternal(enablePreviewCallback, true);
    }

    @Override
    public synchronized int onFaceResult(int message, Object r, int arg) {
        return engine.changedStateByEvent(message, r, arg);
    }
}

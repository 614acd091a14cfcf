/*
 * Sends each preview frame to the user's preview callback and then to the callback registered by
 * face detection, passing the preview size read from the camera's current parameters.
 */
package com.arcsoft.camera.engine;

import android.hardware.Camera;

class EnginePreviewCallback implements Camera.PreviewCallback {
    final CameraEngine engine;
    EnginePreviewCallback(CameraEngine e) {
        engine = e;
    }

    @Override
    public synchronized void onPreviewFrame(byte[] data, Camera camera) {
        // With no device, no camera or no listener, the frame is dropped here and its buffer is
        // not handed back.
        if(engine.cameraDevice == null || (engine.registeredPreviewCallback == null && engine.userPreviewCallback == null) || (camera == null))
            return;
        Camera.Parameters param = camera.getParameters();
        if(param == null)
            return;
        Camera.Size s = param.getPreviewSize();
        if(s == null)
            return;
        if(engine.userPreviewCallback != null)
            engine.userPreviewCallback.onPreviewFrame(data,s.width,s.height,camera);
        if(engine.registeredPreviewCallback != null)
            engine.registeredPreviewCallback.onPreviewFrame(data,s.width,s.height,camera);
        // Gives the buffer back to the camera's callback-buffer queue for reuse, and keeps the
        // latest frame and camera on the engine.
        camera.addCallbackBuffer(data);
        engine.previewData = data;
        engine.previewCamera = camera;
    }
}

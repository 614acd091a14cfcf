/*
 * Face-detection callback for the camera engine. It passes each MFaceResult, along with the shot
 * it was built for, to ModeSelfPortraitShot's static forwardFaceResult.
 */
package com.arcsoft.camera.modemgr;

import com.arcsoft.camera.engine.CameraEngine;
import com.arcsoft.camera.engine.def.MFaceResult;

class FaceDetectionForwarder implements CameraEngine.FaceDetectionCallback {
    final ModeSelfPortraitShot owner;

    FaceDetectionForwarder(ModeSelfPortraitShot shot) {
        owner = shot;
    }

    @Override
    public void onFaceDetected(MFaceResult faceResult) {
        ModeSelfPortraitShot.forwardFaceResult(owner, faceResult);
    }
}

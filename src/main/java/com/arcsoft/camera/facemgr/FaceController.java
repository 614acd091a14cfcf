/*
 * Receives face detection results from the camera engine and, while detection is enabled, passes
 * each one to a FaceProcessor, then to an optional forwarded callback, then to FaceUI for drawing.
 * A HighLightCallback, when set, decides whether boxes are shown and whether the processor's
 * highlight index reaches the UI; without one, boxes are shown with no highlight. hasFaces and
 * getFaceAt answer from the processor's last stored result, and return false or null while
 * detection is disabled. The constructor registers this object with the engine, so results can
 * arrive as soon as it is built.
 */
package com.arcsoft.camera.facemgr;

import android.content.Context;
import android.graphics.Rect;

import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera.engine.CameraEngine;
import com.arcsoft.camera.engine.def.MFaceResult;
import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.ui.PreviewLayout;

public class FaceController implements CameraEngine.FaceDetectionCallback {
    // various definitions
    private static final String TAG = "FaceController ";

    // data type definition
    public interface HighLightCallback {
        boolean shouldShowFaceBoxes();

        boolean isHighLightEnabled();
    }

    // data members
    private boolean enabled = false;
    private FaceUI faceUI = null;
    private Context context = null;
    private CameraEngine engine = null;
    private FaceProcessor processor = null;
    private HighLightCallback highLightCallback = null;
    private CameraEngine.FaceDetectionCallback faceCallback = null;

    // constructor & initializers
    public FaceController(Context context, ConfigMgr configMgr,
                          CameraEngine engine, PreviewLayout previewLayout) {
        this.context = context;
        this.engine = engine;
        this.engine.setFaceDetectionCallback(this);
        this.processor = new FaceProcessor();
        this.faceUI = new FaceUI(this.context, previewLayout);
    }

    // public methods
    public void enableFaceDetection(boolean enable) {
        LogUtils.log(3, TAG + "enableFaceDetection " + enable);
        // The flag is set before the engine call, so onFaceDetected drops any result handled after
        // this point; disabling also hides boxes already on screen.
        this.enabled = enable;
        engine.enableFaceDetection(enable);
        if (!enable) {
            faceUI.hideFaces();
        }
    }

    public synchronized void setHighLightCallback(HighLightCallback c) {
        highLightCallback = c;
    }

    public synchronized void setCallback(CameraEngine.FaceDetectionCallback c) {
        faceCallback = c;
    }

    // private methods
    private synchronized void dispatchFaceResult(MFaceResult faces) {
        // The processor is updated before the forwarded callback runs, so a callback that queries
        // hasFaces or getFaceAt sees this same result.
        if (processor != null) {
            processor.update(faces);
        }
        if (faceCallback != null) {
            faceCallback.onFaceDetected(faces);
        }
    }

    @Override
    public void onFaceDetected(MFaceResult faces) {
        if (!enabled) {
            return;
        }

        dispatchFaceResult(faces);

        // Defaults used when no HighLightCallback is set: boxes shown and no face highlighted
        // (-1).
        boolean showFaces = true;
        int highLightFaceIndex = -1;
        if (highLightCallback != null) {
            showFaces = highLightCallback.shouldShowFaceBoxes();
            if (highLightCallback.isHighLightEnabled()) {
                // The index is the face last chosen by the processor's findFaceAt, or -1 if none
                // has been chosen.
                highLightFaceIndex = processor.getHighLightFaceIndex();
            }
        }

        if (showFaces) {
            faceUI.showFaces(faces, highLightFaceIndex);
        } else {
            faceUI.hideFaces();
        }
    }

    public boolean hasFaces() {
        // The processor keeps its last result after detection is turned off, so the enabled check
        // stops stale answers.
        return (enabled ? processor.hasFaces() : false);
    }

    public Rect getFaceAt(int x, int y) {
        // Returns a copy of the face containing (x, y), else of the widest face, else null when
        // there are no faces.
        return (enabled ? processor.findFaceAt(x, y) : null);
    }

    public void hideFaces() {
        faceUI.hideFaces();
    }
}

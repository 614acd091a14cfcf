/*
 * Supplies the recorder that MRecorder uses when its type is not TYPE_NATIVE. MRecorder constructs
 * or resets it, then calls setProperties, openRecord, startRecord, stopRecord and closeRecord in
 * turn. It treats any nonzero result as failure and then releases and drops this object, so with
 * the results given here its open fails after setProperties.
 */
package com.arcsoft.camera.engine;

import com.arcsoft.camera.engine.def.MRecorderProperties;
import com.arcsoft.camera.systemmgr.LogUtils;

/**
 * Stub recorder; the record operations are not implemented and return 1.
 */
public class OEMRecorder {
    private static final String TAG = "OEMRecorder ";
    private int cameraId = 0;

    public OEMRecorder(int id) {
        this.cameraId = id;
        // Construction runs the same reset that MRecorder calls when it reuses an instance.
        reset();
    }

    public int openRecord(String fileName) {
        LogUtils.logVerbose(TAG, "openRecord <----");
        int res = 1;
        LogUtils.logVerbose(TAG, "openRecord res=" + res + "---->");
        return res;
    }

    public int closeRecord() {
        LogUtils.logVerbose(TAG, "closeRecord <----");
        int res = 1;
        LogUtils.logVerbose(TAG, "closeRecord res=" + res + "---->");
        return res;
    }

    public int startRecord() {
        LogUtils.logVerbose(TAG, "startRecord <----");
        int res = 1;
        LogUtils.logVerbose(TAG, "startRecord res=" + res + "---->");
        return res;
    }

    public int stopRecord() {
        LogUtils.logVerbose(TAG, "stopRecord <----");
        int res = 1;
        LogUtils.logVerbose(TAG, "stopRecord res=" + res + "---->");
        return res;
    }

    public int pauseRecord() {
        int res = 1;
        return res;
    }

    public int resumeRecord() {
        int res = 1;
        return res;
    }

    public int reset() {
        int res = 0;
        return res;
    }

    public int release() {
        int res = 0;
        return res;
    }

    public int setProperties(MRecorderProperties p) {
        int res = -1;
        // A camera id of 0 is refused with -1, which openArcRecorder logs as a setProperties
        // failure before releasing this recorder; any other id with non-null properties gets 0.
        if (p == null || cameraId == 0) {
            return res;
        }

        LogUtils.logVerbose(TAG, "setProperties video with audio: " + p.supportAudio);
        res = 0;
        return res;
    }

}

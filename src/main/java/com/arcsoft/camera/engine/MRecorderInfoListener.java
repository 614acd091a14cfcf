package com.arcsoft.camera.engine;

import android.media.MediaRecorder;

/**
 * Forwards MediaRecorder info events, such as reached limits, to the engine when both the engine
 * and the recorder are present.
 */
class MRecorderInfoListener implements MediaRecorder.OnInfoListener {
    final MRecorder recorder;

    MRecorderInfoListener(MRecorder r) {
        this.recorder = r;
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        if (recorder.engine != null && mr != null) {
            recorder.engine.onInfo(what, extra);
        }
    }
}

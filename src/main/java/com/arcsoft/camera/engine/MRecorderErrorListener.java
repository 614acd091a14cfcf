package com.arcsoft.camera.engine;

import android.media.MediaRecorder;

/**
 * Forwards MediaRecorder errors to the engine. It ignores them if there is no engine or no
 * recorder.
 */
class MRecorderErrorListener implements MediaRecorder.OnErrorListener {
    final MRecorder recorder;

    MRecorderErrorListener(MRecorder r) {
        recorder = r;
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        if (recorder.engine != null && mr != null) {
            recorder.engine.onError(what, extra);
        }
    }
}

/*
 * Engine callback that ignores the bitmap it receives and hands the rest of the work to
 * StyleApplyRunnable on the UI thread.
 */
package com.velbevik.show;

import android.graphics.Bitmap;

import com.arcsoft.show.engine.Engine;

class FaceProcessListener implements Engine.OnProcessListener {
    final BeautyActivity activity;

    FaceProcessListener(BeautyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProcessed(Bitmap bitmap) {
        activity.runOnUiThread(new StyleApplyRunnable(this));
    }
}

/*
 * Receives the engine's processed bitmap and hands it to the UI thread in a ProcessResultRunnable,
 * because the engine callback may arrive on another thread.
 */
package com.velbevik.show.college;

import android.graphics.Bitmap;

import com.arcsoft.show.engine.Engine;

class EngineProcessListener implements Engine.OnProcessListener {
    final CollegeTryActivity activity;

    EngineProcessListener(CollegeTryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProcessed(Bitmap bitmap) {
        this.activity.runOnUiThread(new ProcessResultRunnable(this, bitmap));
    }
}

/*
 * Engine callback that posts the processed bitmap to ProcessedBitmapRunnable through
 * runOnUiThread, so the view updates happen on the UI thread.
 */
package com.velbevik.show;

import android.graphics.Bitmap;

import com.arcsoft.show.engine.Engine;

class ProcessedBitmapListener implements Engine.OnProcessListener {
    final BeautyActivity activity;

    ProcessedBitmapListener(BeautyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProcessed(Bitmap bitmap) {
        activity.runOnUiThread(new ProcessedBitmapRunnable(this, bitmap));
    }
}

/*
 * Applies an engine result on the UI thread: it hides the progress layout, shows the bitmap in the
 * face view, keeps it as currentBitmap and clears the rendering flag.
 */
package com.velbevik.show.college;

import android.graphics.Bitmap;

class ProcessResultRunnable implements Runnable {
    private final Bitmap bitmap;
    final EngineProcessListener listener;

    ProcessResultRunnable(EngineProcessListener listener, Bitmap bitmap) {
        this.listener = listener;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (this.listener.activity.progressLayout != null) {
            this.listener.activity.progressLayout.setVisibility(8);
        }
        if (this.listener.activity.faceView != null) {
            this.listener.activity.faceView.setFaceBitmap(this.bitmap);
        }
        this.listener.activity.currentBitmap = this.bitmap;
        // Clearing rendering last means currentBitmap already holds this result by the time the
        // flag drops.
        this.listener.activity.rendering = false;
    }
}

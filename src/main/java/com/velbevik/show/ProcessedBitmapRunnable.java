/*
 * Shows an engine result on the UI thread: it hides the progress layout, puts the bitmap in the
 * face view, stores it as the edited bitmap that saving reads, and clears the rendering flag.
 */
package com.velbevik.show;

import android.graphics.Bitmap;
import android.view.View;

class ProcessedBitmapRunnable implements Runnable {
    final ProcessedBitmapListener listener;
    private final Bitmap bitmap;

    ProcessedBitmapRunnable(ProcessedBitmapListener listener, Bitmap bitmap) {
        this.listener = listener;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        listener.activity.progressLayout.setVisibility(View.GONE);
        listener.activity.faceView.setFaceBitmap(this.bitmap);
        listener.activity.editedBitmap = this.bitmap;
        listener.activity.rendering = false;
    }
}

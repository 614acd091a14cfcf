/*
 * Runs on the UI thread once the model thumbnail loads, and puts the face bitmap and its key
 * points into the thumbnail face view.
 */
package com.velbevik.show;

import android.graphics.Bitmap;

class ModelLoadedRunnable implements Runnable {
    final ModelThumbLoadCallback modelthumbloadcallback;
    private final Bitmap bitmap;

    ModelLoadedRunnable(ModelThumbLoadCallback callback, Bitmap bitmap) {
        super();
        this.modelthumbloadcallback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // A null bitmap leaves the thumbnail view as it was.
        if (bitmap != null) {
            // The bitmap is set before the key points, which are read from the R.raw.example
            // resource each time this runs.
            modelthumbloadcallback.activity.thumbFaceView.setFaceBitmap(bitmap);
            modelthumbloadcallback.activity.thumbFaceView
                    .setDecetePoint(modelthumbloadcallback.activity.loadKeyPointsFromRaw(
                            R.raw.example));
        }
    }
}

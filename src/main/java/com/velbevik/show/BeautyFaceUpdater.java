/*
 * Runnable that, for a non-null bitmap, sets it as thumbView's face bitmap and then passes the
 * points loaded from R.raw.example to setDecetePoint.
 */
package com.velbevik.show;

import android.graphics.Bitmap;

class BeautyFaceUpdater implements Runnable {
    final BitmapLoadListener parent;
    private final Bitmap bitmap;

    BeautyFaceUpdater(BitmapLoadListener photoloadlistener, Bitmap bitmap1) {
        parent = photoloadlistener;
        bitmap = bitmap1;
    }
    @Override
    public void run() {
        // A null bitmap leaves thumbView untouched and reports nothing.
        if (bitmap != null) {
            parent.activity.thumbView.setFaceBitmap(bitmap);
            parent.activity.thumbView.setDecetePoint(parent.activity.loadDefaultPoints(R.raw.example));
        }
    }
}

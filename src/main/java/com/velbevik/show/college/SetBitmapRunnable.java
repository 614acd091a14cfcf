/*
 * Sets the bitmap that LoadBitmapThread decoded on its ImageView when run on the UI thread.
 */
package com.velbevik.show.college;

import android.graphics.Bitmap;
import android.widget.ImageView;

class SetBitmapRunnable implements Runnable {
    final LoadBitmapThread thread;

    private final ImageView imageView;

    private final Bitmap bitmap;

    SetBitmapRunnable(LoadBitmapThread thread, ImageView imageView, Bitmap bitmap) {
        this.thread = thread;
        this.imageView = imageView;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // A null view, a failed decode or a recycled bitmap is skipped, leaving the old image in
        // place.
        if (imageView != null && bitmap != null && !bitmap.isRecycled()) {
            imageView.setImageBitmap(bitmap);
        }
    }
}

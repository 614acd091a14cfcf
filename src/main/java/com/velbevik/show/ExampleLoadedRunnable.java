/*
 * Runs on the UI thread after the example picture loads, and shows the decoded bitmap in the
 * activity's popup image view.
 */
package com.velbevik.show;

import android.graphics.Bitmap;

class ExampleLoadedRunnable implements Runnable {
    final ExamplePicLoadCallback examplePicLoadCallback;
    private final Bitmap bitmap;

    ExampleLoadedRunnable(ExamplePicLoadCallback examplepicloadcallback, Bitmap bitmap) {
        super();
        this.examplePicLoadCallback = examplepicloadcallback;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // A null bitmap means the load failed, so the popup keeps its previous image and
        // backupBitmap is not changed.
        if (bitmap != null) {
            // The bitmap is stored in backupBitmap first, and that field is what gets displayed,
            // so the two stay the same.
            examplePicLoadCallback.activity.backupBitmap = bitmap;
            examplePicLoadCallback.activity.popupImageView
                    .setImageBitmap(examplePicLoadCallback.activity.backupBitmap);
        }
    }
}

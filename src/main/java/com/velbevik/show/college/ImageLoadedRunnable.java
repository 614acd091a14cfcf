/*
 * Runs on the UI thread after the try picture has loaded. It closes any loading dialog, then
 * either keeps the bitmap as originalBitmap and calls initEditor, or shows an open-failed toast
 * and finishes the activity when the bitmap is null.
 */
package com.velbevik.show.college;

import android.graphics.Bitmap;

import com.velbevik.show.R;
import com.velbevik.show.utils.CommonUtils;

class ImageLoadedRunnable implements Runnable {
    private final Bitmap bitmap;
    final TryPictureLoadListener listener;

    ImageLoadedRunnable(TryPictureLoadListener listener, Bitmap bitmap) {
        this.listener = listener;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (this.listener.activity.loadingDialog != null) {
            try {
                // A failed dismiss is printed and skipped, and the field is cleared either way.
                this.listener.activity.loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.listener.activity.loadingDialog = null;
        }
        if (this.bitmap != null) {
            this.listener.activity.originalBitmap = this.bitmap;
            this.listener.activity.initEditor();
            return;
        }
        CommonUtils.showToast(this.listener.activity, this.listener.activity.getString(R.string.face_detect_open_failed));
        this.listener.activity.finish();
    }
}

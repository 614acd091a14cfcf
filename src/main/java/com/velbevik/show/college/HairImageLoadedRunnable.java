/*
 * Runs on the UI thread after the hair source image has loaded. It closes any progress dialog,
 * then either stores the bitmap and calls initFromTempCache, or, when the load gave null, shows an
 * open-failed toast and finishes the activity.
 */
package com.velbevik.show.college;

import android.graphics.Bitmap;

import com.velbevik.show.R;
import com.velbevik.show.utils.CommonUtils;

class HairImageLoadedRunnable implements Runnable {
    private final Bitmap bitmap;
    final HairImageLoadListener listener;

    HairImageLoadedRunnable(HairImageLoadListener listener, Bitmap bitmap) {
        this.listener = listener;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (this.listener.activity.progressDialog != null) {
            // A failed dismiss is printed and ignored, and the field is nulled either way so the
            // dialog is not dismissed a second time.
            try {
                this.listener.activity.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.listener.activity.progressDialog = null;
        }
        if (this.bitmap != null) {
            this.listener.activity.originalBitmap = this.bitmap;
            this.listener.activity.initFromTempCache();
            return;
        }
        CommonUtils.showToast(this.listener.activity, this.listener.activity.getString(R.string.face_detect_open_failed));
        this.listener.activity.finish();
    }
}

/*
 * Applies a finished hair result on the UI thread. It adds the template's points to the bitmap
 * when there are any, shows the bitmap in the face view, records the template and the result
 * flags, and marks the template as used in the database.
 */
package com.velbevik.show.college;

import android.graphics.Bitmap;

import com.arcsoft.show.engine.Engine;
import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.database.data.HairTemplateInfo;

class HairProcessResultRunnable implements Runnable {
    private final Bitmap bitmap;
    private final HairTemplateInfo info;
    final HairProcessListener listener;

    HairProcessResultRunnable(HairProcessListener listener, HairTemplateInfo info, Bitmap bitmap) {
        this.listener = listener;
        this.info = info;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (this.info.getPoints() != null) {
            Engine.getInstance().processBitmapPoints(this.bitmap, this.info.getPoints());
        }
        if (this.listener.activity.progressBar != null) {
            // Hides the progress bar; the null checks skip any view that is not set.
            this.listener.activity.progressBar.setVisibility(8);
        }
        this.listener.activity.copyBitmap = this.bitmap;
        if (this.listener.activity.faceView != null) {
            this.listener.activity.faceView.setFaceBitmap(this.listener.activity.copyBitmap);
        }
        this.listener.activity.hairTemplate = this.info;
        // The flags are set after the bitmap and the template, so code that reads them finds the
        // result already in place.
        this.listener.activity.hasResult = true;
        this.listener.activity.applying = false;
        MKDataHelper.updateHairTemplateUsed(this.listener.activity.getContentResolver(), this.info.getId(), true);
    }
}

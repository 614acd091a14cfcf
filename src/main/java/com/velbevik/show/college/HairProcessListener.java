/*
 * Engine callback for one hair template: it pairs the processed bitmap with the template info
 * given at construction and sends both to the UI thread in a HairProcessResultRunnable.
 */
package com.velbevik.show.college;

import android.graphics.Bitmap;

import com.arcsoft.show.engine.Engine;
import com.velbevik.show.database.data.HairTemplateInfo;

class HairProcessListener implements Engine.OnProcessListener {
    private final HairTemplateInfo info;
    final CollegeTryHairActivity activity;

    HairProcessListener(CollegeTryHairActivity activity, HairTemplateInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onProcessed(Bitmap bitmap) {
        this.activity.runOnUiThread(new HairProcessResultRunnable(this, this.info, bitmap));
    }
}

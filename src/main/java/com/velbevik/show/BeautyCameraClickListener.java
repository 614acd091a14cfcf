/*
 * Routes the beauty screen's output tap: low storage shows the SD card error first, otherwise
 * thirdPartyFlag picks saving the image over sharing the result.
 */
package com.velbevik.show;

import android.view.View;

import com.arcsoft.camera.systemmgr.JUtils;

class BeautyCameraClickListener implements android.view.View.OnClickListener {

    final BeautyActivity activity;

    BeautyCameraClickListener(BeautyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (JUtils.isStorageLow(true)) {
            Common.showSdCardError(activity);
        } else if (activity.thirdPartyFlag) {
            activity.saveImage();
        } else {
            activity.shareResult();
        }
    }
}

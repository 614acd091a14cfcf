/*
 * On click, shows an SD card error when storage is low, and otherwise closes the activity with
 * result code 521 for its caller.
 */
package com.velbevik.show.college;

import android.view.View;

import com.arcsoft.camera.systemmgr.JUtils;
import com.velbevik.show.Common;

class CameraPermissionClickListener implements View.OnClickListener {
    final CollegeTryActivity activity;

    CameraPermissionClickListener(CollegeTryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The early return keeps the activity open so the error is shown over it.
        if (JUtils.isStorageLow(true)) {
            Common.showSdCardError(this.activity);
            return;
        }
        this.activity.setResult(521);
        this.activity.finish();
    }
}

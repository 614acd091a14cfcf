/*
 * Close button handler with the same effect as CameraFixBackListener: result code 3, then finish.
 */
package com.velbevik.show;

import android.view.View;

class CameraFixCloseListener implements android.view.View.OnClickListener {

    final CameraFixActivity activity;

    CameraFixCloseListener(CameraFixActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(3);
        activity.finish();
    }
}

/*
 * Click handler that finishes CameraFixActivity without setting a result code.
 */
package com.velbevik.show;

import android.view.View;

class CameraFixFinishListener implements android.view.View.OnClickListener {

    final CameraFixActivity activity;

    CameraFixFinishListener(CameraFixActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

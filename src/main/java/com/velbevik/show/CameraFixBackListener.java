/*
 * Back button handler that sets result code 3 before finish, so the caller receives that code,
 * then closes CameraFixActivity.
 */
package com.velbevik.show;

import android.view.View;

class CameraFixBackListener implements android.view.View.OnClickListener {

    final CameraFixActivity activity;

    CameraFixBackListener(CameraFixActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(3);
        activity.finish();
    }
}

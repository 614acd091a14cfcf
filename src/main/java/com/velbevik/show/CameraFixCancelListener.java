/*
 * Closes CameraFixActivity when a dialog is cancelled, without setting any result code first.
 */
package com.velbevik.show;

import android.content.DialogInterface;

class CameraFixCancelListener implements DialogInterface.OnCancelListener {

    final CameraFixActivity activity;

    CameraFixCancelListener(CameraFixActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}

/*
 * Finishes CameraFixActivity when a dialog is cancelled, leaving any result code as it already
 * was.
 */
package com.velbevik.show;

import android.content.DialogInterface;

class CameraFixDismissListener implements DialogInterface.OnCancelListener {

    final CameraFixActivity activity;

    CameraFixDismissListener(CameraFixActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}

/*
 * Camera choice handler: item 0 clears isFrontCamera and calls openCameraFor with 1, while any
 * other which value, including the negative button codes, sets it and passes 0.
 */
package com.velbevik.show;

import android.content.DialogInterface;

class CameraFixDialogListener implements DialogInterface.OnClickListener {

    final CameraFixActivity activity;

    CameraFixDialogListener(CameraFixActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            activity.isFrontCamera = false;
            CameraFixActivity.openCameraFor(activity, 1);
        } else {
            activity.isFrontCamera = true;
            CameraFixActivity.openCameraFor(activity, 0);
        }
    }
}

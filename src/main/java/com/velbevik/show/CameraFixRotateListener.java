/*
 * Turns the rotation correction by 90 degrees per tap: during preview it updates previewFix and
 * reapplies the display orientation; once a photo is shown it updates captureFix and rotates that
 * photo.
 */
package com.velbevik.show;

import android.os.Build;
import android.view.View;

import com.arcsoft.camera.systemmgr.BitmapUtils;

class CameraFixRotateListener implements android.view.View.OnClickListener {

    final CameraFixActivity activity;

    CameraFixRotateListener(CameraFixActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (! activity.isExiting) {
            // Wraps after four turns, e.g. 270 + 90 = 360, and 360 % 360 = 0.
            activity.previewFix = (activity.previewFix + 90) % 360;

            if (Build.VERSION.SDK_INT >= 14) {
                activity.setDisplayOrientation(activity.cameraFacing);
            } else {
                // Below API 14 the preview is stopped around setDisplayOrientation, since that
                // call needs a stopped preview there.
                activity.camera.stopPreview();
                activity.setDisplayOrientation(activity.cameraFacing);
                activity.camera.startPreview();
            }
        } else {
            activity.captureFix = (activity.captureFix + 90) % 360;
            // bmPhoto is replaced by rotateBitmap's result each time, so its rotation keeps pace
            // with captureFix.
            activity.bmPhoto = BitmapUtils.rotateBitmap(activity.bmPhoto, 90);
            activity.reviewImage.setImageBitmap(activity.bmPhoto);
        }
    }
}

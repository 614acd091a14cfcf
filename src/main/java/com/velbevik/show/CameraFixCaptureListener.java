/*
 * Confirms the camera rotation correction in two steps chosen by activity.isExiting. Before a
 * photo exists it stores previewFix and takes a picture. Once the photo is shown it stores
 * captureFix, shows a success toast and posts a delayed message. A front cameraFacing writes the
 * front slots of CameraStore; any other value writes the back slots.
 */
package com.velbevik.show;

import android.hardware.Camera;
import android.view.View;
import android.widget.Toast;

import com.arcsoft.camera365.CameraStore;
import com.velbevik.show.utils.LogUtils;

class CameraFixCaptureListener implements android.view.View.OnClickListener {

    final CameraFixActivity activity;

    private final int cameraFacing;

    CameraFixCaptureListener(CameraFixActivity activity, int cameraFacing) {
        this.activity = activity;
        this.cameraFacing = cameraFacing;
    }

    @Override
    public void onClick(View v) {
        if (! activity.isExiting) {
            if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                CameraStore.getInstance().setFrontPreviewFix(activity.previewFix);
            } else {
                CameraStore.getInstance().setBackPreviewFix(activity.previewFix);
            }

            activity.confirmLayout.setVisibility(View.GONE);
            // The activity serves as both shutter and JPEG callback; an exception is only logged,
            // and confirmLayout stays hidden.
            try {
                activity.camera.takePicture(activity, /*raw*/ null, activity);
            } catch (Exception e) {
                LogUtils.debug(CameraFixActivity.TAG, e.getMessage());
            }
        } else {
            if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                CameraStore.getInstance().setFrontCaptureFix(activity.captureFix);
            } else {
                CameraStore.getInstance().setBackCaptureFix(activity.captureFix);
            }

            activity.confirmLayout.setVisibility(View.GONE);
            Toast.makeText(activity, R.string.camera_fix_success, Toast.LENGTH_SHORT).show();
            // Message 1 reaches activity.handler about 1500 ms after the toast appears.
            activity.handler.sendEmptyMessageDelayed(1, 1500);
        }
    }
}

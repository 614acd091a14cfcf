/*
 * Starts photo capture from the avatar options panel. After closing the panel and warning if
 * external storage is not mounted, it picks one of two screens. It opens CameraFixActivity with
 * request code 263 when the Config first-camera flag is set and the device supports camera fixing.
 * Otherwise it opens ArcCamera with request code 261.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.view.View;

import com.arcsoft.camera365.ArcCamera;
import com.velbevik.show.CameraFixActivity;
import com.velbevik.show.Config;
import com.velbevik.show.R;
import com.velbevik.show.utils.CommonUtils;

class CameraPickClickListener implements View.OnClickListener {
    final CollegeLoginActivity activity;

    CameraPickClickListener(CollegeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideShadow();
        boolean isExternalMounted = CommonUtils.isExternalStorageMounted();
        // As in the album picker, the toast does not stop the camera from opening.
        if (!isExternalMounted) {
            CommonUtils.showToast(activity,
                    activity.getString(R.string.err_no_sdcard));
        }
        if (Config.getInstance()
                .isFirstCamera()
                && CommonUtils.isCameraFixSupported()) {
            Intent intent = new Intent(activity,
                    CameraFixActivity.class);
            activity.startActivityForResult(intent,
                    263);
        } else {
            Intent intent = new Intent(activity, ArcCamera.class);
            // ArcCamera receives the user's auto-save setting and the college flag; the fix screen
            // gets no extras.
            intent.putExtra("need_auto_save",
                    Config.getInstance()
                            .isAutoSave());
            intent.putExtra("is_from_college", true);
            activity.startActivityForResult(intent, 261);
        }
    }
}

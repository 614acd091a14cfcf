/*
 * Starts a camera to take a new avatar. After closing the head options and warning about missing
 * storage, it opens either the camera fix screen or the ArcCamera capture screen, each for a
 * result.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.view.View;

import com.arcsoft.camera365.ArcCamera;
import com.velbevik.show.CameraFixActivity;
import com.velbevik.show.Config;
import com.velbevik.show.R;
import com.velbevik.show.utils.CommonUtils;

class CameraClickListener implements View.OnClickListener {
    
    final CollegeEditActivity activity;

    CameraClickListener(CollegeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideHeadOptions();
        if (!CommonUtils.isExternalStorageMounted()) {
            // This is only a toast, and a camera screen still launches afterwards.
            CommonUtils.showToast(activity, activity.getString(R.string.err_no_sdcard));
        }
        // The fix screen is used only when Config reports a first camera use and the device
        // supports the fix, and its result returns under request code 263.
        if (Config.getInstance().isFirstCamera() && CommonUtils.isCameraFixSupported()) {
            Intent intent = new Intent(activity, CameraFixActivity.class);
            activity.startActivityForResult(intent, 263);
        } else {
            // Otherwise the capture screen receives the auto-save setting and the from-college
            // flag, and its result returns under 261.
            Intent intent = new Intent(activity, ArcCamera.class);
            intent.putExtra("need_auto_save", Config.getInstance().isAutoSave());
            intent.putExtra("is_from_college", true);
            activity.startActivityForResult(intent, 261);
        }
    }
    
}

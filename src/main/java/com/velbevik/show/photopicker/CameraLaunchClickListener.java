/*
 * Click handler that opens a camera screen from the album for a result. It first shows a toast
 * when external storage isn't mounted, then picks CameraFixActivity (request 263) or the ArcCamera
 * activity (request 261).
 */
package com.velbevik.show.photopicker;

import android.content.Intent;
import android.view.View;

import com.arcsoft.camera365.ArcCamera;
import com.velbevik.show.CameraFixActivity;
import com.velbevik.show.Config;
import com.velbevik.show.MyApplication;
import com.velbevik.show.R;
import com.velbevik.show.utils.CommonUtils;

/**
 * 启动相机监听
 */
class CameraLaunchClickListener implements View.OnClickListener {

    final AlbumActivity activity;

    CameraLaunchClickListener(AlbumActivity albumActivity) {
        this.activity = albumActivity;
    }

    @Override
    public void onClick(View view) {
        if (!CommonUtils.isExternalStorageMounted()) {
            CommonUtils.showToast(activity, activity.getString(R.string.err_no_sdcard));
        }

        // The fix screen is used only when both hold: Config reports this is the first camera
        // launch and CommonUtils reports the fix is supported; otherwise the camera opens
        // directly.
        if (Config.getInstance().isFirstCamera() && CommonUtils.isCameraFixSupported()) {
            Intent cameraIntent = new Intent(activity, CameraFixActivity.class);
            activity.startActivityForResult(cameraIntent, 263);
        } else {
            Intent cameraIntent = new Intent(activity, ArcCamera.class);
			// The camera receives the application's current action type, the auto-save setting and
			// a flag saying it was opened from the gallery.
			cameraIntent.putExtra("action_type", ((MyApplication) this.activity.getApplication()).getActionType());
			cameraIntent.putExtra("need_auto_save", Config.getInstance().isAutoSave());
            cameraIntent.putExtra("is_from_gallery", true);
            activity.startActivityForResult(cameraIntent, 261);
        }
    }
}

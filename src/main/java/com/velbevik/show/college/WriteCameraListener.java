/*
 * Starts image capture from the article editor. It hides the head options and warns when external
 * storage is not mounted. On first camera use where supported it opens CameraFixActivity with
 * request code 263. Otherwise it opens ArcCamera with request code 261, the auto-save setting and
 * a from-write-article flag.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.view.View;

import com.arcsoft.camera365.ArcCamera;
import com.velbevik.show.CameraFixActivity;
import com.velbevik.show.Config;
import com.velbevik.show.R;
import com.velbevik.show.utils.CommonUtils;

class WriteCameraListener implements View.OnClickListener {

	final CollegeWriteArticleActivity activity;

	WriteCameraListener(CollegeWriteArticleActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.hideHeadOption();
		// The storage check only shows a toast; the camera launch below still runs.
		if (!CommonUtils.isExternalStorageMounted()) {
			CommonUtils.showToast(activity, activity.getString(R.string.err_no_sdcard));
		}
		// Both conditions must hold for the fix screen; otherwise the camera itself opens.
		if (Config.getInstance().isFirstCamera() && CommonUtils.isCameraFixSupported()) {
			Intent itt = new Intent(activity, CameraFixActivity.class);
			activity.startActivityForResult(itt, 263);
		} else {
			Intent itt = new Intent(activity, ArcCamera.class);
			itt.putExtra("need_auto_save", Config.getInstance().isAutoSave());
			itt.putExtra("extra_is_from_writeacticle", true);
			activity.startActivityForResult(itt, 261);
		}
	}

}

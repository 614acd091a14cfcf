package com.velbevik.show;

import android.view.View;

import com.arcsoft.camera.systemmgr.JUtils;

/**
 * Low storage shows a notice; otherwise a third-party caller gets the image saved to its output
 * file and everyone else goes on to the share screen.
 */
class MakeupCameraClickListener implements View.OnClickListener {
	final MakeupActivity activity;
	
	MakeupCameraClickListener(MakeupActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v) {
        if (JUtils.isStorageLow(true)) {
            Common.showSdCardError(activity);
        } else {
            if (activity.isThirdParty) {
                activity.saveImage();
            } else {
                activity.goToShare();
            }
        }
    }
}

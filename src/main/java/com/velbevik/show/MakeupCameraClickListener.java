package com.velbevik.show;

import android.view.View;

import com.arcsoft.camera.systemmgr.JUtils;

/**
 * Toggles compare mode unless the restriction check passes, in which case a notice is shown
 * instead.
 */
class MakeupCameraClickListener implements View.OnClickListener {
	final MakeupActivity activity;
	
	MakeupCameraClickListener(MakeupActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v) {
        if (JUtils.c(true)) {
            Common.showRestrictedNotice(activity);
        } else {
            if (activity.compareMode) {
                activity.exitCompareMode();
            } else {
                activity.enterCompareMode();
            }
        }
    }
}

package com.velbevik.show;

import android.view.View;

import com.arcsoft.camera.systemmgr.JUtils;

/**
 * Shows the storage error when JUtils.isStorageLow(true) is true; otherwise returns to the caller or opens
 * sharing.
 */
class ShowOrCaptureClickListener implements View.OnClickListener{
	
	final LandscapeActivity activity;
	
	ShowOrCaptureClickListener(LandscapeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view){
		if(JUtils.isStorageLow(true)){
        	Common.showSdCardError(activity);
        }else{
        	// When launched by another app, the result goes back to that app instead of the share
        	// screen.
        	if(activity.isThirdParty){
        		activity.onReserved();
        	}else{
        		activity.openShare();
        	}
        }
	}
	
}

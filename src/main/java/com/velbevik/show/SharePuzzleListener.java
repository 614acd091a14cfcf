/*
 * On click, needs mounted external storage and a prepared share image; it then stores imagePath
 * via setPathForPuzzle and finishes with result 517.
 */
package com.velbevik.show;

import android.view.View;

import com.velbevik.show.utils.CommonUtils;

class SharePuzzleListener implements View.OnClickListener {
	final ShareActivity activity;
	
	SharePuzzleListener(ShareActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (!CommonUtils.isExternalStorageMounted()) {
			CommonUtils.showToast(activity, activity.getString(R.string.err_no_sdcard));
		} else {
			if (activity.prepareShareImage()) {
				((MyApplication) activity.getApplication()).setPathForPuzzle(activity.imagePath);
				activity.setResult(517);
				activity.finish();
			}
		}
	}
}

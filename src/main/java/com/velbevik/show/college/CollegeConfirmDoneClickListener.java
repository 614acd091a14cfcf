/*
 * Returns the chosen image path to the caller with result code 521 and finishes. The path depends
 * on whether the original or the edited bitmap is in use.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.view.View;

/**
 * Listener for the img preview "use" btn.
 * 
 */
class CollegeConfirmDoneClickListener implements View.OnClickListener {

	final CollegeConfirmActivity activity;

	CollegeConfirmDoneClickListener(CollegeConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.initMakeupResources();
		Intent intent = new Intent();
		String path;
		// The original image returns iconPath unchanged. Otherwise a rotated bitmap is saved again
		// before savedFilePath is read, while an unrotated one reuses savedFilePath as it is.
		if (activity.isOriginalImage) {
			path = activity.iconPath;
		} else {
			if (activity.rotated) {
				activity.saveBitmap(activity.currentBitmap);
			}
			path = activity.savedFilePath;
		}
		intent.putExtra("extra_college_icon_path", path);
		activity.setResult(521, intent);
		activity.finish();
	}

}

/*
 * Click handler for confirming a makeup result, where low storage only shows the SD card error. If
 * the intent carries extra_college_makeup_for_model, a style that has makeup gets its bitmap saved
 * and its param written to COLLEGE_PARAM_PATH, and then CollegeConfirmActivity opens for a result.
 * Otherwise the saved bitmap's path is returned to the caller with result code 521 and the
 * activity finishes.
 */
package com.velbevik.show;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.arcsoft.camera.systemmgr.JUtils;
import com.velbevik.show.college.CollegeConfirmActivity;
import com.velbevik.show.utils.FileUtils;

class MakeupConfirmClickListener implements View.OnClickListener {
	final MakeupActivity activity;
	
	MakeupConfirmClickListener(MakeupActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v) {
        if (JUtils.isStorageLow(true)) {
            Common.showSdCardError(activity);
        } else {
            // The extra defaults to false, so callers that omit it take the return-to-caller path.
            boolean fromCollege = activity.getIntent().getBooleanExtra("extra_college_makeup_for_model", false);
            if (fromCollege) {
                // A null currentStyle makes the tap do nothing at all.
                if (activity.currentStyle != null) {
                    if (!activity.currentStyle.hasMakeup()) {
                        Toast.makeText(activity, R.string.no_makeups, Toast.LENGTH_LONG).show();
                    } else {
                        // Progress is shown and hidden within this one handler, around the save
                        // and write calls that finish before the next screen opens.
                        activity.progressLayout.setVisibility(View.VISIBLE);
                        String iconPath = activity.saveBitmapToFile(activity.processedBitmap);
                        FileUtils.writeTextLine(Common.COLLEGE_PARAM_PATH, activity.currentStyle.getParam());
                        activity.progressLayout.setVisibility(View.GONE);
                        Intent intent = new Intent(activity, CollegeConfirmActivity.class);
                        intent.putExtra("extra_college_icon_path", iconPath);
                        // Request code 2321 is handed back to MakeupActivity's result callback, so
                        // the result can be matched to this launch.
                        activity.startActivityForResult(intent, 2321);
                    }
                }
            } else {
                activity.progressLayout.setVisibility(View.VISIBLE);
                String iconPath = activity.saveBitmapToFile(activity.processedBitmap);
                activity.progressLayout.setVisibility(View.GONE);
                Intent intent = new Intent();
                intent.putExtra("extra_college_icon_path", iconPath);
                activity.setResult(521, intent);
                activity.finish();
            }
            
        }
    }
}

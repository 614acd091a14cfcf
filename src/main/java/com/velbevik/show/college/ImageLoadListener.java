/*
 * Dialog button handler that turns image loading on. It closes the dialog, saves from the check
 * box whether the choice is remembered, enables image loading in the activity's config, and
 * refreshes the adapter so the rows reflect it.
 */
package com.velbevik.show.college;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;

class ImageLoadListener implements View.OnClickListener{
	
	final CollegeArticleListActivity activity;
	private final AlertDialog dialog;
	private final CheckBox checkBox;

	ImageLoadListener(CollegeArticleListActivity collegeArticleListActivity, AlertDialog alertDialog, CheckBox checkBox1) {
		activity = collegeArticleListActivity;
		dialog = alertDialog;
		checkBox = checkBox1;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		activity.config.setRecordLoadSetting(checkBox.isChecked());
		activity.config.setLoadImage(true);
		activity.updateAdapterParams();
	}
}

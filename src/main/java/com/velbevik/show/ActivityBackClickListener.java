/*
 * Click handler that opens the activity's exit dialog through showExitDialog instead of closing
 * the screen directly.
 */
package com.velbevik.show;

import android.view.View;

class ActivityBackClickListener implements View.OnClickListener {
	
	final MakeupActivity activity;
	
	ActivityBackClickListener(MakeupActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.showExitDialog();
	}
	
}

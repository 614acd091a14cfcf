/*
 * Back-button click: runs the activity's back handling, then calls finish so the screen closes
 * either way.
 */
package com.velbevik.show;

import android.view.View;

class WebBackClickListener implements View.OnClickListener {
	
	final MakeupWebActivity activity;
	
	WebBackClickListener(MakeupWebActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.onBackPressed();
		activity.finish();
	}
	
}

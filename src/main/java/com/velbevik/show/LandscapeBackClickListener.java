/*
 * Sends clicks on the landscape screen's back control through the activity's onBackPressed
 * handling.
 */
package com.velbevik.show;

import android.view.View;

class LandscapeBackClickListener implements View.OnClickListener{
	
	final LandscapeActivity activity;
	
	LandscapeBackClickListener(LandscapeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view){
		activity.onBackPressed();
	}
	
}

/*
 * Forwards any click on its view to the activity's hideUnlockPage, whichever view fired the click.
 */
package com.velbevik.show;

import android.view.View;

class ActivityActionClickListener implements View.OnClickListener {
	
	final MakeupActivity activity;
	
	ActivityActionClickListener(MakeupActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hideUnlockPage();
	}
	
}

package com.velbevik.show;

import android.view.View;

/**
 * Handles the back button the same way as the system back key.
 */
class BackClickListener2 implements View.OnClickListener{
	
	final LandscapeActivity activity;
	
	BackClickListener2(LandscapeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view){
		activity.onBackPressed();
	}
	
}

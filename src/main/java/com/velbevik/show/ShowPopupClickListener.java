/*
 * Shows the preview popup at position 0,0 over the main layout. It then updates the popup to 0,0,
 * where -1 keeps its current width and height.
 */
package com.velbevik.show;

import android.view.Gravity;
import android.view.View;

class ShowPopupClickListener implements View.OnClickListener{
	
	final BeautyActivity activity;
	
	ShowPopupClickListener(BeautyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view){
		activity.previewPopup.showAtLocation(activity.mainLayout, Gravity.NO_GRAVITY,
				0, 0);
		activity.previewPopup.update(0, 0, -1, -1);
	}
	
}

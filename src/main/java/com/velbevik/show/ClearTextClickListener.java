/*
 * Empties the landscape activity's text field when the clear control is clicked.
 */
package com.velbevik.show;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener{
	
	final LandscapeActivity activity;
	
	ClearTextClickListener(LandscapeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view){
		activity.textEdit.setText("");
	}
	
}

/*
 * On click, hides the soft keyboard for the text field and then calls sendShare.
 */
package com.velbevik.show;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ShareToHideKeyboardListener implements View.OnClickListener {
	final ShareTo activity;
	
	ShareToHideKeyboardListener(ShareTo activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Hide the keyboard.
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Any exception while hiding is printed and swallowed, so sendShare below still runs.
			try {
				if ( activity.editText != null) {
					imm.hideSoftInputFromWindow(activity.editText.getWindowToken(), 0);
				}
		    } catch (Exception e) {
		    	e.printStackTrace();
		    }
		}
		
		activity.sendShare();
	}
}

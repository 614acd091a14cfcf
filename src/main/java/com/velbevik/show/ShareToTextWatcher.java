/*
 * Keeps the share text within maxTextCount: it toggles the clear button by emptiness and either
 * trims the overflow or updates the count label.
 */
package com.velbevik.show;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ShareToTextWatcher implements TextWatcher {
	final ShareTo activity;
	
	ShareToTextWatcher(ShareTo activity) {
		this.activity = activity;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}
	@Override
	public void afterTextChanged(Editable s) {
		int selectionEndIndex = s.length();
    	if (activity.clearButton != null) {
    		activity.clearButton.setVisibility(selectionEndIndex == 0 ? View.GONE : View.VISIBLE);
    	}
		// With maxTextCount 140 and 145 chars, number is 5 and the start is 140, so chars 140 to
		// 144 are deleted, leaving 140.
		if (selectionEndIndex > activity.maxTextCount) {
			int selectionStartIndex = 0;
			int number = selectionEndIndex - activity.maxTextCount;
			selectionStartIndex = selectionEndIndex - number;
			s.delete(selectionStartIndex, selectionEndIndex);
			// This call does not update the count label in this branch.
			activity.editText.setText(s);
			selectionEndIndex = s.length();
			activity.editText.setSelection(selectionEndIndex);
    	} else {
    		activity.textCount.setText(new StringBuilder().append(String.valueOf(s.length())).append("/").append(activity.maxTextCount).toString());
    	}
	}
}

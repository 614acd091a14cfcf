/*
 * Connects the word GL view's text events to the landscape activity. Selecting text opens the edit
 * row with that text and raises the keyboard, and finishing hides both. A capture posts a runnable
 * to the activity's handler that blends the text into the edited bitmap. Closing hides the bottom
 * bar when one exists.
 */
package com.velbevik.show;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.velbevik.show.widget.LandscapeWordGLView;

class LandscapeTextEditListener implements LandscapeWordGLView.OnTextEditListener {

    final LandscapeActivity activity;

    LandscapeTextEditListener(LandscapeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextSelected(String text) {
        activity.textLayout.setVisibility(View.VISIBLE);
        activity.textEdit.setText(text);
        // Focus is requested and the cursor moved to the end before the keyboard opens, so typing
        // continues after the selected text.
        activity.textEdit.requestFocus();
        activity.textEdit.setFocusable(true);
        activity.textEdit.setSelection(activity.textEdit.getText().length());
        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(activity.textEdit, 0);
    }

    @Override
    public void onEditFinished() {
        activity.textLayout.setVisibility(View.GONE);
        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(activity.textEdit.getWindowToken(), 0);
    }

    @Override
    public void onCaptured() {
        activity.handler.post(new TextBitmapRunnable(this));
    }
    
	@Override
	public void onClose() {
		if (activity.bottomBar != null) {
		    activity.bottomBar.hide();
		}
	}

}

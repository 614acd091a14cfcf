/*
 * Click handler that closes the keyboard, hides the text panel, and passes the trimmed textEdit
 * text to wordGLView.applyEditText.
 */
package com.velbevik.show;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SubmitTextClickListener implements View.OnClickListener {

    final LandscapeActivity activity;

    SubmitTextClickListener(LandscapeActivity landscapeactivity) {
        activity = landscapeactivity;
    }
    @Override
    public void onClick(View view) {
        InputMethodManager inputmethodmanager = (InputMethodManager) activity.getSystemService("input_method");
        inputmethodmanager.hideSoftInputFromWindow(activity.textEdit.getWindowToken(), 0);
        activity.textLayout.setVisibility(View.GONE);
        // Leading and trailing whitespace is removed, so "  hi " becomes "hi" and blank input
        // becomes an empty string.
        String s = activity.textEdit.getText().toString().trim();
        activity.wordGLView.applyEditText(s);
    }
}

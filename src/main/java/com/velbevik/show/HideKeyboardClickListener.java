/*
 * Click handler that closes the soft keyboard opened for textEdit and hides textLayout without
 * reading the typed text.
 */
package com.velbevik.show;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardClickListener implements View.OnClickListener {

    final LandscapeActivity activity;

    HideKeyboardClickListener(LandscapeActivity landscapeactivity) {
        activity = landscapeactivity;
    }
    @Override
    public void onClick(View view) {
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        InputMethodManager inputmethodmanager = (InputMethodManager) activity.getSystemService("input_method");
        inputmethodmanager.hideSoftInputFromWindow(activity.textEdit.getWindowToken(), 0);
        activity.textLayout.setVisibility(View.GONE);
    }
}

/*
 * Empties the EditText captured in the constructor; the clicked view is not used, and the activity
 * reference is only stored.
 */
package com.velbevik.show.college;

import android.view.View;
import android.widget.EditText;

class LoginClearTextClickListener implements View.OnClickListener {
    final CollegeLoginActivity activity;

    private final EditText editText;

    LoginClearTextClickListener(CollegeLoginActivity activity,
            EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        editText.setText("");
    }
}

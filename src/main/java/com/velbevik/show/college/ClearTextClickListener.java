/*
 * Empties the EditText given at construction when tapped; the click does not use the stored
 * activity.
 */
package com.velbevik.show.college;

import android.view.View;
import android.widget.EditText;

class ClearTextClickListener implements View.OnClickListener {

    final CollegeEditActivity activity;
    private final EditText editText;
    
    ClearTextClickListener(CollegeEditActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        editText.setText("");
    }
    
}

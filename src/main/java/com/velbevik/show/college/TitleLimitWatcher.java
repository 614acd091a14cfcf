/*
 * Caps titleEdit at 64 characters, cutting any excess after each edit.
 */
package com.velbevik.show.college;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.velbevik.show.R;

class TitleLimitWatcher implements TextWatcher {
    final CollegeWriteArticleActivity activity;

    TitleLimitWatcher(CollegeWriteArticleActivity activity) {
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
        // For example, a paste that makes 70 characters is cut to 64, written back with the cursor
        // at the end, and a toast shows; unlike ContentLimitWatcher, no counter is updated.
        if (s.length() > 64) {
            s.delete(64, s.length());
            activity.titleEdit.setText(s);
            activity.titleEdit.setSelection(s.length());

            Toast.makeText(activity, R.string.exceed_max_num, Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Caps commentEdit at 140 characters and keeps commentCountView showing the current length over
 * 140.
 */
package com.velbevik.show.college;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.velbevik.show.R;

class ContentLimitWatcher implements TextWatcher {
    final CollegeWriteArticleActivity activity;

    ContentLimitWatcher(CollegeWriteArticleActivity activity) {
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
        // Past the cap, the text beyond 140 is deleted, written back to commentEdit with the
        // cursor at its end, and a toast shows; for example 141 characters become 140, while 57
        // characters only update the label to 57/140.
        if (s.length() > 140) {
            s.delete(140, s.length());
            activity.commentEdit.setText(s);
            activity.commentEdit.setSelection(s.length());
            Toast.makeText(activity, R.string.exceed_max_num, Toast.LENGTH_SHORT).show();
        } else {
            activity.commentCountView.setText(String.valueOf(s.length()) + "/" + String.valueOf(140));
        }
    }
}

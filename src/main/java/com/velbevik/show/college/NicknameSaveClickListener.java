/*
 * Saves the nickname. An empty or whitespace-only entry only shows a toast; otherwise it shows the
 * loading state, stores the text in userInfo and calls saveProfile.
 */
package com.velbevik.show.college;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.velbevik.show.R;

class NicknameSaveClickListener implements View.OnClickListener {
    
    final CollegeEditActivity activity;
    private final EditText nicknameEdit;

    NicknameSaveClickListener(CollegeEditActivity activity, EditText nicknameEdit) {
        this.activity = activity;
        this.nicknameEdit = nicknameEdit;
    }

    @Override
    public void onClick(View v) {
        String name = nicknameEdit.getText().toString().trim();
        if (name == null || name.length() == 0) {
            Toast.makeText(activity, R.string.no_nick_name, Toast.LENGTH_LONG).show();
        } else {
            activity.showLoading();
            // The untrimmed text is stored, because trimming is used only for the emptiness check.
            activity.userInfo.setNickname(nicknameEdit.getText().toString());
            activity.saveProfile();
        }
    }
}

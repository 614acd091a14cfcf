/*
 * Checks and submits the nickname from the profile form. A nickname that is empty after trimming
 * shows a toast; otherwise loading is shown and the profile is saved.
 */
package com.velbevik.show.college;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.velbevik.show.R;

class NicknameSubmitClickListener implements View.OnClickListener {
    final CollegeLoginActivity activity;

    private final EditText nicknameView;

    NicknameSubmitClickListener(CollegeLoginActivity activity,
            EditText editText) {
        this.activity = activity;
        nicknameView = editText;
    }

    @Override
    public void onClick(View v) {
        activity.hideKeyboard(v);
        String nickname = nicknameView.getText().toString().trim();
        if (nickname != null && nickname.length() != 0) {
            activity.showLoading();
            // The stored nickname is the untrimmed text, so " abc " passes the check and is saved
            // with its spaces, while "   " is refused.
            activity.userInfo.setNickname(nicknameView.getText().toString());
            activity.saveProfile();
        } else {
            Toast.makeText(activity, R.string.no_nick_name,
                    Toast.LENGTH_LONG).show();
        }
    }
}

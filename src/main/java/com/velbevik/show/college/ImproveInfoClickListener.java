/*
 * Opens ReceiverEditActivity with the personal-improve string as its title extra; it is a plain
 * start, so no result comes back to the login screen.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.view.View;

import com.velbevik.show.R;

class ImproveInfoClickListener implements View.OnClickListener {
    final CollegeLoginActivity activity;

    ImproveInfoClickListener(CollegeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ReceiverEditActivity.class);
        intent.putExtra("extra_edit_title_name",
                activity.getString(R.string.personal_improve));
        activity.startActivity(intent);
    }
}

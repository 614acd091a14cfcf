/*
 * Shows the activity's popupWindow full-screen over mainLayout when the thumbnail is clicked,
 * keeping the popup's size.
 */
package com.velbevik.show;

import android.view.View;

class ThumbClickListener implements View.OnClickListener {
    final MakeupActivity activity;

    ThumbClickListener(MakeupActivity makeupactivity) {
        this.activity = makeupactivity;
    }

    @Override
    public void onClick(View view) {
        activity.popupWindow.showAtLocation(activity.mainLayout, 0, 0, 0);
        activity.popupWindow.update(0, 0, -1, -1);
    }
}

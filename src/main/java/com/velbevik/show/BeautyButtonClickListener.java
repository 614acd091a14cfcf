/*
 * Click handler that only asks BeautyActivity to show its exit dialog and keeps no state of its
 * own.
 */
package com.velbevik.show;

import android.view.View;

class BeautyButtonClickListener implements android.view.View.OnClickListener {

    final BeautyActivity activity;

    BeautyButtonClickListener(BeautyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showExitDialog();
    }
}

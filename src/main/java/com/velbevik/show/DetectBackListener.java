/*
 * Back button handler that routes the tap through onBackPressed, so it behaves like the system
 * back key.
 */
package com.velbevik.show;

import android.view.View;

class DetectBackListener implements View.OnClickListener {

    final DetectActivity activity;

    DetectBackListener(DetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}

/*
 * Retry handler that dismisses fixDialog and shows confirmLayout again, so the user can confirm
 * another attempt.
 */
package com.velbevik.show;

import android.view.View;

class CameraFixRetryListener implements android.view.View.OnClickListener {

    final CameraFixActivity activity;

    CameraFixRetryListener(CameraFixActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.fixDialog.dismiss();
        activity.confirmLayout.setVisibility(View.VISIBLE);
    }
}

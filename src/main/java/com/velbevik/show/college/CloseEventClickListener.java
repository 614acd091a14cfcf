/*
 * Closes the owning EventActivity by calling finish when the bound view is tapped.
 */
package com.velbevik.show.college;

import android.view.View;

class CloseEventClickListener implements View.OnClickListener {
    final EventActivity activity;

    CloseEventClickListener(EventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

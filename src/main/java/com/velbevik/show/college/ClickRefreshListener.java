/*
 * On any click of the view it is set on, switches the activity into adjust mode through
 * enterAdjustMode.
 */
package com.velbevik.show.college;

import android.view.View;

class ClickRefreshListener implements View.OnClickListener {
    final CollegeTryActivity activity;

    ClickRefreshListener(CollegeTryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.enterAdjustMode();
    }
}

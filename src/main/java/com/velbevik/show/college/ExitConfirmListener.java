/*
 * When the exit dialog's button is pressed, releases the activity's style caches and then finishes
 * the activity, so the caches are let go as the screen closes.
 */
package com.velbevik.show.college;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    final CollegeTryActivity activity;

    ExitConfirmListener(CollegeTryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.releaseStyleCaches();
        this.activity.finish();
    }
}

/*
 * Closes the activity whenever the dialog this listener is attached to is cancelled instead of
 * answered with a button.
 */
package com.velbevik.show.college;

import android.content.DialogInterface;

class CancelFinishListener implements DialogInterface.OnCancelListener {
    final CollegeTryActivity activity;

    CancelFinishListener(CollegeTryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.finish();
    }
}

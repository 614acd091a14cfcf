/*
 * Dialog button handler that closes BeautyActivity whichever button was pressed, since the which
 * argument is never read.
 */
package com.velbevik.show;

import android.content.DialogInterface;

class BeautyExitDialogListener implements DialogInterface.OnClickListener {

    final BeautyActivity activity;

    BeautyExitDialogListener(BeautyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}

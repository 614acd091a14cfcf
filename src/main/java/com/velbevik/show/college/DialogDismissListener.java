/*
 * Dialog button handler that does nothing itself, so any closing of the dialog is left to the
 * dialog.
 */
package com.velbevik.show.college;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final CollegeTryActivity activity;

    DialogDismissListener(CollegeTryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

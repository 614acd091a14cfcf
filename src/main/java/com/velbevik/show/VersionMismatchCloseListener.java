/*
 * Dialog button handler that only dismisses the dialog; the stored activity is not used in this
 * class.
 */
package com.velbevik.show;

import android.content.DialogInterface;

class VersionMismatchCloseListener implements DialogInterface.OnClickListener {
    final StartActivity activity;

    VersionMismatchCloseListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

/*
 * Dialog button handler with an empty body, so a press has no effect beyond the dialog's own
 * handling of the button.
 */
package com.velbevik.show;

import android.content.DialogInterface;

class BeautyNoOpDialogListener implements DialogInterface.OnClickListener {

    final BeautyActivity activity;

    BeautyNoOpDialogListener(BeautyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // nothing to do
    }
}

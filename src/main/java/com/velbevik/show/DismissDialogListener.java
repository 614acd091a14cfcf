/*
 * Dialog button handler that dismisses the dialog passed in, whichever button was pressed.
 */
package com.velbevik.show;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}

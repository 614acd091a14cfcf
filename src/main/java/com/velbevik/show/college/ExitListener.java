/*
 * Dialog button handler for the hair try activity that only finishes it, with no cache release
 * before closing.
 */
package com.velbevik.show.college;

import android.content.DialogInterface;

class ExitListener implements DialogInterface.OnClickListener {
    final CollegeTryHairActivity activity;

    ExitListener(CollegeTryHairActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}

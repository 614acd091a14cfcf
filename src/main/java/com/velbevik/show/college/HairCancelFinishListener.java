/*
 * Finishes the hair try activity when the dialog this listener is attached to is cancelled rather
 * than answered with a button.
 */
package com.velbevik.show.college;

import android.content.DialogInterface;

class HairCancelFinishListener implements DialogInterface.OnCancelListener {
    final CollegeTryHairActivity activity;

    HairCancelFinishListener(CollegeTryHairActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.finish();
    }
}

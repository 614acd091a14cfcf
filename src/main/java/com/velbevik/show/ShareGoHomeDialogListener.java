/*
 * On a dialog click, opens StartActivity and finishes this screen.
 */
package com.velbevik.show;

import android.content.DialogInterface;
import android.content.Intent;

class ShareGoHomeDialogListener implements DialogInterface.OnClickListener {
    final ShareActivity activity;

    ShareGoHomeDialogListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final Intent intent = new Intent(activity, StartActivity.class);
        // CLEAR_TOP closes the activities above an existing StartActivity in the task instead of
        // stacking another one on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}

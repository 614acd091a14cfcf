/*
 * Click handler for declining the clause dialog: it dismisses the dialog and then finishes the
 * LaunchActivity.
 */
package com.velbevik.show;

import android.app.Dialog;
import android.view.View;

class ClauseCancelListener implements View.OnClickListener {

    final LaunchActivity activity;
    private final Dialog dialog;

    ClauseCancelListener(LaunchActivity launchActivity, Dialog dialog1) {
        activity = launchActivity;
        dialog = dialog1;
    }


    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.finish();
    }
}

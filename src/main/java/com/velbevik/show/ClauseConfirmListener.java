/*
 * Click handler for accepting the clause dialog. A checked box stores in Config that the clause
 * need not be shown again; then the dialog closes and the activity decides its next page.
 */
package com.velbevik.show;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

class ClauseConfirmListener implements View.OnClickListener {

    final LaunchActivity activity;
    private final CheckBox checkBox;
    private final Dialog dialog;

    ClauseConfirmListener(LaunchActivity launchActivity, CheckBox checkbox, Dialog dialog1) {
        activity = launchActivity;
        checkBox = checkbox;
        dialog = dialog1;
    }


    @Override
    public void onClick(View view) {
        // An unchecked box leaves the Config setting unchanged.
        if (checkBox.isChecked()) {
            Config.getInstance().setNeedShowClause(false);
        }
        dialog.dismiss();
        activity.decideNextPage();
    }
}

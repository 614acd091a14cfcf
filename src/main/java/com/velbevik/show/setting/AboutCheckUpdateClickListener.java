/*
 * Handles the About screen's check-update button. If an earlier check already found an update, the
 * button reopens the update dialog with the stored response. Otherwise it first confirms the
 * device is online, then starts a fresh check and clears the update-new flag in Config.
 */
package com.velbevik.show.setting;

import com.velbevik.show.utils.NetworkUtils;
import android.view.View;

import com.velbevik.show.Config;
import com.velbevik.show.R;
import com.velbevik.show.utils.CommonUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

class AboutCheckUpdateClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutCheckUpdateClickListener(final AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The dialog uses activity.updateResponse, which AboutUpdateListener stores when a check
        // finds an update.
        if (activity.updateInProgress) {
            UmengUpdateAgent.showUpdateDialog(activity, activity.updateResponse);
            // The dialog and download listeners are attached right after the dialog is shown, in
            // the same order that AboutUpdateListener uses.
            activity.setUmengDialogListener();
            activity.setUmengDownloadListener();
        } else {
            if (!NetworkUtils.isNetworkConnected(activity)) {
                CommonUtils.showNetworkErrorDialog(activity, 12);
            } else {
                CommonUtils.showToast(activity, R.string.checking_update);
                MobclickAgent.onEvent(activity, "settings_checkupdate");
                activity.checkUpdate();
                Config.getInstance().setUpdateNew(false);
            }
        }

    }
}

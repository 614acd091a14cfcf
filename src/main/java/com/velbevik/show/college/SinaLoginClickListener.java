/*
 * Starts login with the "sina" provider after a network check; offline, it shows the network error
 * dialog with code 12 and returns. Unlike the qzone listener, it does not log out an existing
 * session first.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.utils.CommonUtils;
import com.velbevik.show.utils.NetworkUtils;

class SinaLoginClickListener implements View.OnClickListener {
    final CollegeLoginActivity activity;

    SinaLoginClickListener(CollegeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtils.isNetworkConnected(activity)) {
            CommonUtils.showNetworkErrorDialog(
                    activity,
                    12);
            return;
        }
        activity.share.login(activity,
                "sina",
                activity.sinaOauthListener);
    }
}

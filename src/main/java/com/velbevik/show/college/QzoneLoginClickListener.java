/*
 * Starts login with the "qzone" provider. Without a network it shows the network error dialog with
 * code 12 and stops. With one, any existing qzone session is logged out first, so a fresh
 * authorization runs; the result goes to sinaOauthListener.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.utils.CommonUtils;
import com.velbevik.show.utils.NetworkUtils;

class QzoneLoginClickListener implements View.OnClickListener {
    final CollegeLoginActivity activity;

    QzoneLoginClickListener(CollegeLoginActivity activity) {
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
        if (activity.share.isLoggedIn("qzone")) {
            activity.share.qqLogout(activity);
        }
        activity.share.login(activity,
                "qzone",
                activity.sinaOauthListener);
    }
}

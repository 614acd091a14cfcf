/*
 * From the feedback screen, opens the common-questions page in WebActivity once the device is
 * confirmed to be online. When the device is offline, it shows the shared network error dialog
 * instead.
 */
package com.velbevik.show.setting;

import com.velbevik.show.utils.NetworkUtils;
import android.content.Intent;
import android.view.View;

import com.velbevik.show.R;
import com.velbevik.show.utils.CommonUtils;

class FeedbackCustomIssueClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    FeedbackCustomIssueClickListener(final FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtils.isNetworkConnected(activity)) {
            CommonUtils.showNetworkErrorDialog(activity, 12);
        } else {
            final Intent intent = new Intent(activity, WebActivity.class);
            // WebActivity reads the need_post, url and title extras. Request code 279 identifies
            // this launch when its result comes back to the feedback activity.
            intent.putExtra("need_post", false);
            intent.putExtra("url", "http://content.example/res/questions/android/index.htm");
            intent.putExtra("title", activity.getString(R.string.custom_issue));
            activity.startActivityForResult(intent, 279);
        }
    }
}

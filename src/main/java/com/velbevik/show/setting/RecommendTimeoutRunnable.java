/*
 * On timeout, removes the recommend screen's dialog 17 and shows the timeout toast. removeDialog
 * also drops the dialog, so it is rebuilt the next time it is shown.
 */
package com.velbevik.show.setting;

import com.velbevik.show.R;
import com.velbevik.show.utils.CommonUtils;

class RecommendTimeoutRunnable implements Runnable {
    final RecommendActivity activity;

    RecommendTimeoutRunnable(final RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.removeDialog(17);
        CommonUtils.showToast(activity, activity.getString(R.string.err_time_out));
    }
}

/*
 * Click handler that starts sharing to the timeline by calling shareToTimeline on the share
 * screen.
 */
package com.velbevik.show;

import android.view.View;

class ShareTimelineListener implements View.OnClickListener {
    final ShareActivity activity;

    ShareTimelineListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.shareToTimeline();
    }
}

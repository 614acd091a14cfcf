/*
 * Click handler that starts sharing to a chat session by calling shareToWeixinSession on the share
 * screen.
 */
package com.velbevik.show;

import android.view.View;

class ShareWeixinListener implements View.OnClickListener {
    final ShareActivity activity;

    ShareWeixinListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.shareToWeixinSession();
    }
}

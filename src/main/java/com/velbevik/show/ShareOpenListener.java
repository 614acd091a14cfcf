/*
 * Forwards a click to the activity's shareToQQ3 method, adding no logic of its own.
 */
package com.velbevik.show;

import android.view.View;

class ShareOpenListener implements View.OnClickListener {
    final ShareActivity activity;

    ShareOpenListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.shareToQQ3();
    }
}

/*
 * Starts the activity's shareToSina flow on click, passing null as its argument.
 */
package com.velbevik.show;

import android.view.View;

class ShareDefaultClickListener implements View.OnClickListener {
    final ShareActivity activity;

    ShareDefaultClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.shareToSina(null);
    }
}

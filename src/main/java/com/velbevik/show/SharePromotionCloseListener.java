/*
 * Click handler that hides the promotion on the share screen by calling hidePromotion on it.
 */
package com.velbevik.show;

import android.view.View;

class SharePromotionCloseListener implements View.OnClickListener {
    final ShareActivity activity;

    SharePromotionCloseListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.hidePromotion();
    }
}

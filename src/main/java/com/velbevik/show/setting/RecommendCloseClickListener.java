/*
 * Closes the recommend screen by finishing its activity without setting a result.
 */
package com.velbevik.show.setting;

import android.view.View;

class RecommendCloseClickListener implements View.OnClickListener {
    final RecommendActivity activity;

    RecommendCloseClickListener(final RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

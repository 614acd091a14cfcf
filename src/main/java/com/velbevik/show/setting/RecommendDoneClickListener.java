/*
 * Finishes the recommend screen with result code 513, which the activity that launched it receives
 * as the result.
 */
package com.velbevik.show.setting;

import android.view.View;

class RecommendDoneClickListener implements View.OnClickListener {
    final RecommendActivity activity;

    RecommendDoneClickListener(final RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(513);
        activity.finish();
    }
}

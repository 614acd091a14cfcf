/*
 * Finishes the owning FavoriteTopicActivity whenever the bound view is clicked; no other state is
 * touched.
 */
package com.velbevik.show.college;

import android.view.View;

class CloseFavoriteClickListener implements View.OnClickListener {
    final FavoriteTopicActivity activity;

    CloseFavoriteClickListener(FavoriteTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

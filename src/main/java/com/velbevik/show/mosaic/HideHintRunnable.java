/*
 * When run, sets the activity's loadingView to GONE; because it changes a view, it must run on the
 * UI thread.
 */
package com.velbevik.show.mosaic;

import android.view.View;

class HideHintRunnable implements Runnable {
    final PuzzleActivity activity;

    HideHintRunnable(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadingView.setVisibility(View.GONE);
    }
};

/*
 * Closes the puzzle screen on click by calling finish on the activity.
 */
package com.velbevik.show.mosaic;

import android.view.View;

class PuzzleBackClickListener implements View.OnClickListener {
    final PuzzleActivity activity;

    PuzzleBackClickListener(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
};

package com.velbevik.show.mosaic;

import android.view.View;

/**
 * Closes the puzzle screen.
 */
class FinishClickListener2 implements View.OnClickListener {
    final PuzzleActivity activity;

    FinishClickListener2(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
};

/*
 * Removes the first-entry hint from rootLayout when clicked, after recording in prefs that it has
 * been dismissed.
 */
package com.velbevik.show.mosaic;

import android.view.View;

class DismissFirstInHintListener implements View.OnClickListener {
    final PuzzleActivity activity;
    private final View hintView;

    DismissFirstInHintListener(PuzzleActivity activity, View view) {
        this.activity = activity;
        hintView = view;
    }

    @Override
    public void onClick(View view) {
        // commit writes synchronously, so the false value is stored before the hint view is
        // removed.
        activity.prefs.edit().putBoolean("puzzle_template_first_in", false).commit();

        activity.rootLayout.removeView(hintView);
    }
};

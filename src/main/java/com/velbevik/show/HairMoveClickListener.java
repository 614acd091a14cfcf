package com.velbevik.show;

import android.view.View;

/**
 * Shows the hair move box, or hides it when it is shown.
 */
class HairMoveClickListener implements View.OnClickListener {
    final HairActivity activity;

    HairMoveClickListener(HairActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each click toggles, so two clicks in a row bring the box back to where it began.
        if (activity.isHairMoveShown()) {
            activity.hideHairMove();
        } else {
            activity.showHairMove();
        }
    }
}

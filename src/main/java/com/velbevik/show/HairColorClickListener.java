package com.velbevik.show;

import android.view.View;

/**
 * Opens the hair colour bar, or closes it when it is open (its buttons stay shown).
 */
class HairColorClickListener implements View.OnClickListener {
    final HairActivity activity;

    HairColorClickListener(HairActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // isColorChanged is taken as the open state; passing false leaves the colour buttons
        // shown.
        if (activity.isColorChanged()) {
            activity.hideColorPanel(false);
        } else {
            activity.updateColorBar(true);
        }
    }
}

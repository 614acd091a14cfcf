/*
 * Passes a picked color to the activity together with activity.lastColorIndex as the first
 * argument, and always returns true.
 */
package com.velbevik.show;

import com.velbevik.show.view.ColorSelector;

class SelectColorListener implements ColorSelector.OnSelectColorListener {
    final MakeupActivity activity;

    SelectColorListener(MakeupActivity makeupactivity) {
        this.activity = makeupactivity;
    }

    @Override
    public boolean onColorSelected(int i) {
        activity.onColorSelected(activity.lastColorIndex, i);
        return true;
    }
}

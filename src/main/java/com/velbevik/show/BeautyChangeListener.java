/*
 * Forwards each key change from the BottomSwitch to toggleSelectedFeature, passing the item string
 * through unchanged.
 */
package com.velbevik.show;

import com.velbevik.show.view.BottomSwitch;

class BeautyChangeListener implements BottomSwitch.OnChangeListener {

    final BeautyActivity activity;

    BeautyChangeListener(BeautyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyChanged(String item) {
        activity.toggleSelectedFeature(item);
    }
}

/*
 * Passes each seek progress value to applySelectedIntensity and always returns true, whatever the
 * value.
 */
package com.velbevik.show;

import com.velbevik.show.view.NewScrollBar;

class BeautySeekListener implements NewScrollBar.OnSeekListener {

    final BeautyActivity activity;

    BeautySeekListener(BeautyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSeek(int progress) {
        activity.applySelectedIntensity(progress);
        return true;
    }
}

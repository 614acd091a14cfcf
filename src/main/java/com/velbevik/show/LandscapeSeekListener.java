/*
 * Forwards each ScrollBar seek value to LandscapeActivity.applyAlpha and always returns true.
 */
package com.velbevik.show;

import com.velbevik.show.view.ScrollBar;

class LandscapeSeekListener implements ScrollBar.OnSeekListener {

    final LandscapeActivity activity;

    LandscapeSeekListener(LandscapeActivity landscapeactivity) {
        activity = landscapeactivity;
    }
    @Override
    public boolean onSeek(int i) {
        // FeatureBarListener calls this same method with 70 when a filter is chosen.
        activity.applyAlpha(i);
        return true;
    }
}

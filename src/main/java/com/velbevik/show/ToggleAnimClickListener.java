/*
 * Click handler that starts the fade-out animations on the title bar and bottom layout together;
 * it changes no visibility itself.
 */
package com.velbevik.show;

import android.view.View;

class ToggleAnimClickListener implements View.OnClickListener {

    final LandscapeActivity activity;

    ToggleAnimClickListener(LandscapeActivity landscapeactivity) {
        activity = landscapeactivity;
    }
    @Override
    public void onClick(View view) {
        activity.titleBar.startAnimation(activity.titleFadeOut);
        activity.bottomLayout.startAnimation(activity.bottomFadeOut);
    }
}

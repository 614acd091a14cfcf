/*
 * Click handler that hides the landscape screen's bars: it starts the title fade-out and bottom
 * hide animations, hides the contrast button and asks the activity to update the GL view layout.
 */
package com.velbevik.show;

import android.view.View;

class CloseBarClickListener implements View.OnClickListener {

    final LandscapeActivity activity;

    CloseBarClickListener(LandscapeActivity landscapeactivity) {
        activity = landscapeactivity;
    }
    @Override
    public void onClick(View view) {
        activity.titleBar.startAnimation(activity.titleFadeOut);
        activity.bottomLayout.startAnimation(activity.bottomHideAnimation);
        activity.contrastButton.setVisibility(View.GONE);
        activity.updateGLViewLayout();
    }
}

/*
 * Slides one view up into its laid-out place over 500 ms after a 1000 ms delay, easing in and out.
 */
package com.velbevik.show.anims;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class StartPageLogoMoveUpper {
    public static void moveUp(View view) {
        // Offsets are relative to the view's own size. X stays at 0 and Y runs from twice the
        // height down to 0, so a 100 px tall view starts 200 px below its place.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 2, Animation.RELATIVE_TO_SELF, 0);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimation.setDuration(500);
        translateAnimation.setStartOffset(1000);
        view.startAnimation(translateAnimation);
    }
}

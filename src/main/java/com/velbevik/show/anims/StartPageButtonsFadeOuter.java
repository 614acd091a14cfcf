/*
 * Fades each given view in from transparent to opaque over 500 ms, starting 1500 ms after the
 * call, with no listener attached.
 */
package com.velbevik.show.anims;

import android.view.View;
import android.view.animation.AlphaAnimation;

public class StartPageButtonsFadeOuter {
    public static void show(View... views) {
        for (View view : views) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            alphaAnimation.setDuration(500);
            alphaAnimation.setStartOffset(1500);
            view.startAnimation(alphaAnimation);
        }
    }
}

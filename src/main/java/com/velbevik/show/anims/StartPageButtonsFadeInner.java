/*
 * Fades each given view out from opaque to transparent over 500 ms, starting 1000 ms after the
 * call; each view gets its own animation and listener.
 */
package com.velbevik.show.anims;

import android.view.View;
import android.view.animation.AlphaAnimation;

public class StartPageButtonsFadeInner {
    public static void hide(View... views) {
        for (View view : views) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(500);
            alphaAnimation.setStartOffset(1000);
            alphaAnimation.setAnimationListener(new HideAfterAnimationListener(view));
            view.startAnimation(alphaAnimation);
        }
    }
}

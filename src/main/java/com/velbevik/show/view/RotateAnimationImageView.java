/*
 * Spins its image round its own centre without end, one turn a second at a constant speed. The
 * spin starts when the view becomes shown and stops when it is hidden.
 */
package com.velbevik.show.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * A spinner: the image turns round its centre for as long as the view is visible.
 */
public class RotateAnimationImageView extends ImageView {

    public RotateAnimationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // isShown checks this view and every ancestor, so hiding a parent also stops the spin.
        if (isShown()) {
            // Only one animation is started; another visibility change while the image is spinning
            // leaves the running animation alone.
            if (getAnimation() == null) {
                RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setInterpolator(new LinearInterpolator());
                rotate.setDuration(1000);
                rotate.setRepeatCount(Animation.INFINITE);
                startAnimation(rotate);
            }
        } else {
            clearAnimation();
        }
    }
}

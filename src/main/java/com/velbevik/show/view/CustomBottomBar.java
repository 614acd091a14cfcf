/*
 * Linear layout that slides in and out from the bottom edge. It hands every show, hide, state
 * query and end-of-animation listener to a BarAnimation that starts as hidden.
 */
package com.velbevik.show.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CustomBottomBar extends LinearLayout {
    private static final String TAG = CustomBottomBar.class.getSimpleName();
    private BarAnimation animation = null;

    public CustomBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The hidden start applies only to the animation's state, so show goes ahead on the first
        // call even if the layout made the view visible.
        animation = new BarAnimation(
                this, BarAnimation.DIRECTION_BOTTOM, false);
    }

    public CustomBottomBar(Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void show() {
        show(true);
    }

    public void show(boolean animate) {
        animation.show(animate);
    }

    public void hide() {
        hide(true);
    }

    public void hide(boolean animate) {
        animation.hide(animate);
    }

    public boolean isBarVisible() {
        return animation.isVisible();
    }

    public void setShow(boolean isShow) {
        animation.setShow(isShow);
    }

    public boolean isBarIdle() {
        return animation.isIdle();
    }
    
    public void setOnAnimationListener(BarAnimation.OnAnimationListener listener) {
        animation.setOnAnimationListener(listener);
    }
}

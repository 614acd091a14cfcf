/*
 * Slides and fades a bar view in or out along one edge, and tracks where the bar is in a
 * four-state cycle: hidden, showing, shown, hiding. show and hide build the two animation sets the
 * first time they go ahead. Each then starts one set on the view, sets the view's visibility at
 * once and moves to the in-between state. This object listens to both sets, so onAnimationEnd
 * moves on to shown or hidden and tells the optional OnAnimationListener. Calls made while an
 * animation runs are ignored, and setShow overwrites the state without touching the view.
 */
package com.velbevik.show.view;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

public class BarAnimation implements Animation.AnimationListener {
    public static final int DIRECTION_TOP = 0;
    public static final int DIRECTION_BOTTOM = 1;
    public static final int DIRECTION_LEFT = 2;
    public static final int DIRECTION_RIGHT = 3;

    /**
     * Length of both animations in milliseconds, passed to setDuration.
     */
    public static final int ANIMATION_DURATION = 350;

    /**
     * Only SHOWING and HIDING count as busy; isIdle and isVisible each split these four values
     * into two pairs.
     */
    private static final int STATE_SHOWING = 1;
    private static final int STATE_SHOWN = 2;
    private static final int STATE_HIDING = 3;
    private static final int STATE_HIDDEN = 4;

    public interface OnAnimationListener {
        public void onAnimationEnd(boolean visible);
    }

    private final View view;
    private final int direction;

    private OnAnimationListener listener;
    /**
     * The constructor replaces this starting value with its visible flag, so a bar begins SHOWN or
     * HIDDEN, never mid-animation; the view's actual visibility is not touched there.
     */
    private int state = STATE_HIDDEN;

    private AnimationSet showAnimation;
    private AnimationSet hideAnimation;

    public BarAnimation(View view, int direction, boolean visible) {
        this.direction = direction;
        this.view = view;
        if (visible) {
            this.state = STATE_SHOWN;
        } else {
            this.state = STATE_HIDDEN;
        }
    }

    /**
     * Builds each set at most once and keeps it for reuse. Both fade with an accelerating curve
     * and slide by the view's own size, so -1 or 1 means one full width or height past an edge.
     * Direction is fixed at construction, so the sets never need rebuilding.
     */
    private void initAnimations() {
        if (showAnimation == null) {
            showAnimation = new FastAnimationSet();
            showAnimation.setInterpolator(new AccelerateInterpolator());
            showAnimation.addAnimation(new AlphaAnimation(0f, 1f));
            // Show moves from off-edge to rest: for DIRECTION_TOP the Y start is -1, one own
            // height above the view's place.
            if (direction == DIRECTION_TOP) {
                showAnimation.addAnimation(new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f));
            } else if (direction == DIRECTION_LEFT){
                showAnimation.addAnimation(new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f));
            } else if (direction == DIRECTION_RIGHT) {
                showAnimation.addAnimation(new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f));
            } else {
                // Any direction other than TOP, LEFT or RIGHT, DIRECTION_BOTTOM included, slides
                // up from one height below.
                showAnimation.addAnimation(new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f));
            }
            showAnimation.setDuration(ANIMATION_DURATION);
            // Both sets report to this object, which is how onAnimationEnd learns that a run
            // finished.
            showAnimation.setAnimationListener(this);
        }
        if (hideAnimation == null) {
            hideAnimation = new FastAnimationSet();
            hideAnimation.setInterpolator(new AccelerateInterpolator());
            hideAnimation.addAnimation(new AlphaAnimation(1f, 0f));
            // Hide mirrors show: it starts at rest and ends one own size past the same edge; only
            // the top case uses FastTranslateAnimation.
            if (direction == DIRECTION_TOP) {
                hideAnimation.addAnimation(new FastTranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f));
            } else if (direction == DIRECTION_LEFT){
                hideAnimation.addAnimation(new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f,
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f));
            } else if (direction == DIRECTION_RIGHT){
                hideAnimation.addAnimation(new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f));
            } else {
                hideAnimation.addAnimation(new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f));
            }
            hideAnimation.setDuration(ANIMATION_DURATION);
            hideAnimation.setAnimationListener(this);
        }
    }

    public void setOnAnimationListener(OnAnimationListener listener) {
        this.listener = listener;
    }

    public void show() {
        show(true);
    }

    public void show(boolean animate) {
        // Does nothing while either animation runs or when already shown, so it only goes ahead
        // from the HIDDEN state.
        if (!isIdle() || state == STATE_SHOWN) {
            return;
        }

        initAnimations();

        // Drops any leftover animation on the view before starting a new one.
        view.clearAnimation();
        if (animate) {
            // reset rewinds the reused set so it plays from the beginning again.
            showAnimation.reset();
            view.startAnimation(showAnimation);
            // The view becomes visible at once; the animation then draws it from transparent and
            // off-edge to its place, and onAnimationEnd later turns SHOWING into SHOWN.
            view.setVisibility(View.VISIBLE);
            state = STATE_SHOWING;
        } else {
            // Without animation the state jumps straight to SHOWN and no listener call follows.
            view.setVisibility(View.VISIBLE);
            state = STATE_SHOWN;
        }
    }

    public boolean hide() {
        return hide(true);
    }

    /**
     * Returns false only when a show or hide animation is still running and the request was
     * dropped; an already hidden bar returns true with nothing done.
     */
    public boolean hide(boolean animate) {
        boolean idle = true;

        if (!isIdle()) {
            idle = false;
        } else {

            if (state != STATE_HIDDEN) {

                initAnimations();

                view.clearAnimation();

                if (animate) {
                    hideAnimation.reset();
                    view.startAnimation(hideAnimation);
                    view.setVisibility(View.INVISIBLE);
                    state = STATE_HIDING;
                } else {
                    view.setVisibility(View.INVISIBLE);
                    state = STATE_HIDDEN;
                }
            }
        }

        return idle;
    }

    public boolean isIdle() {
        return state != STATE_SHOWING && state != STATE_HIDING;
    }

    /**
     * Also true for SHOWING, so a bar counts as visible from the moment show starts.
     */
    public boolean isVisible() {
        return state == STATE_SHOWING || state == STATE_SHOWN;
    }

    /** A show or hide animation is running. */
    public boolean isAnimating() {
        return !isIdle();
    }

    /** Shown or sliding in. */
    public boolean isShowing() {
        return isVisible();
    }

    /** Hidden or sliding out. */
    public boolean isHiding() {
        return !isVisible();
    }

    public boolean isHidden() {
        return state == STATE_HIDDEN;
    }

    /** Same as hide(animate). */
    public void setHidden(boolean animate) {
        hide(animate);
    }

    /** Same as show(animate). */
    public void setShown(boolean animate) {
        show(animate);
    }

    /**
     * Forces the state flag only; the view's visibility and any running animation stay as they
     * are, and later show or hide calls are judged against this flag. Forcing a non-busy state
     * also lets the next show or hide run while an animation is still going.
     */
    public void setShow(boolean isShow) {
        if (isShow)
            this.state = STATE_SHOWN;
        else
            this.state = STATE_HIDDEN;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        animation.equals(showAnimation);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (STATE_SHOWING == state) {
            state = STATE_SHOWN;
            // Asks for a new layout pass once the bar has settled in place.
            view.requestLayout();
        } else {
            state = STATE_HIDDEN;
        }

        if (listener != null) {
            listener.onAnimationEnd(state == STATE_SHOWN);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * The set is built with shareInterpolator false, so its children keep their own interpolators
     * rather than taking the set's.
     */
    public static class FastAnimationSet extends AnimationSet {
        FastAnimationSet() {
            super(false);
        }

        /**
         * Tells the framework the animation changes only the transformation matrix and never the
         * view's bounds.
         */
        @Override
        public boolean willChangeTransformationMatrix() {
            return true;
        }

        @Override
        public boolean willChangeBounds() {
            return false;
        }
    }

    /**
     * A translation that gives the same report as FastAnimationSet: matrix only, bounds unchanged.
     */
    public static class FastTranslateAnimation extends TranslateAnimation {
        public FastTranslateAnimation(int fromXType, float fromXValue, int toXType,
                float toXValue, int fromYType, float fromYValue, int toYType,
                float toYValue) {
            super(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType,
                    toYValue);
        }

        @Override
        public boolean willChangeTransformationMatrix() {
            return true;
        }

        @Override
        public boolean willChangeBounds() {
            return false;
        }
    }

}

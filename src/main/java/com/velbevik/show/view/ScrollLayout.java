/*
 * A pager that lays its children side by side, each as wide as itself, and shows a page by setting
 * its horizontal scroll to the page number times the width. Dragging works only when allowScroll
 * is set, and it moves the scroll directly. On release, a fast swipe or the nearest page is
 * chosen, and a Scroller animates there, driven frame by frame by computeScroll. setCurrentScreen
 * jumps with no animation and does not tell the listener.
 */
package com.velbevik.show.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pager: each child fills one screen, side by side. A swipe (when scrolling is allowed)
 * or setCurrentScreen moves to a page, and the page listener hears the new page.
 */
public class ScrollLayout extends ViewGroup {

    /**
     * In pixels per second, the unit that computeCurrentVelocity(1000) below gives. A release
     * faster than this moves exactly one page, whatever the current position.
     */
    private static final int SNAP_VELOCITY = 600;

    private final Scroller scroller;
    private final int touchSlop;
    private VelocityTracker velocityTracker;
    private int currentScreen;
    private boolean allowScroll;
    private boolean dragging;
    private float lastX;
    private OnPageChangeListener pageChangeListener;

    public interface OnPageChangeListener {
        void onPageChanged(int page);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAllowScroll(boolean allowScroll) {
        this.allowScroll = allowScroll;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public int getCurrentScreen() {
        return currentScreen;
    }

    public void setCurrentScreen(int screen) {
        // Clamped to the children's range; with no children, max(0, -1) gives 0.
        currentScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
        scroller.forceFinished(true);
        scrollTo(currentScreen * getWidth(), 0);
    }

    private void snapToScreen(int screen) {
        screen = Math.max(0, Math.min(screen, getChildCount() - 1));
        int delta = screen * getWidth() - getScrollX();
        // The duration in milliseconds equals the distance in pixels, so 360 px takes 360 ms.
        scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
        invalidate();
        // The listener hears only a real page change, and hears it as soon as the scroll starts.
        if (screen != currentScreen) {
            currentScreen = screen;
            if (pageChangeListener != null) {
                pageChangeListener.onPageChanged(screen);
            }
        }
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the Scroller's current point and posts another frame until the
        // scroll ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Children get this view's own measure specs, so each can fill one whole page.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
        if (changed) {
            // After a size change, the scroll is set again so the current page stays in view at
            // the new width.
            scrollTo(currentScreen * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!allowScroll) {
            return false;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastX = event.getX();
            // A touch that lands while a snap is still running takes the gesture straight away.
            dragging = !scroller.isFinished();
            break;
        case MotionEvent.ACTION_MOVE:
            // Only a horizontal move beyond the system touch slop becomes a drag; smaller moves
            // stay with the child.
            if (Math.abs(event.getX() - lastX) > touchSlop) {
                dragging = true;
                lastX = event.getX();
            }
            break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!allowScroll) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            scroller.forceFinished(true);
            lastX = event.getX();
            break;
        case MotionEvent.ACTION_MOVE:
            // Scrolls against the finger: moving the finger left raises the scroll, which brings
            // in the page on the right.
            scrollBy((int) (lastX - event.getX()), 0);
            lastX = event.getX();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            velocityTracker.computeCurrentVelocity(1000);
            float velocity = velocityTracker.getXVelocity();
            // Keeps the division below from using a zero width before layout.
            int width = Math.max(1, getWidth());
            // For example, width 1000 and scroll 1600 give (1600 + 500) / 1000 = 2. A velocity
            // above 600 (finger moving right) goes back one page, one below -600 goes forward one,
            // and anything else goes to this nearest page; snapToScreen clamps the result.
            int nearest = (getScrollX() + width / 2) / width;
            snapToScreen(velocity > SNAP_VELOCITY ? currentScreen - 1
                    : velocity < -SNAP_VELOCITY ? currentScreen + 1 : nearest);
            velocityTracker.recycle();
            velocityTracker = null;
            dragging = false;
            break;
        }
        return true;
    }
}

/*
 * Provides a guide overlay inflated from a layout. It starts GONE and is made visible by show().
 * The first finger down on it calls dismiss(), which hides it and notifies the optional listener.
 * passThrough decides whether that touch is consumed or left for the views underneath.
 */
package com.velbevik.show.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A full-screen guide overlay made from a layout, hidden until show(). A touch dismisses it and
 * tells the guide listener; a pass-through guide also lets that touch reach the views below.
 */
public class GuidePage extends FrameLayout {

    private final OnGuideListener guideListener;
    private final boolean passThrough;

    public interface OnGuideListener {
        void onGuideFinished();
    }

    public GuidePage(Context context, int layoutId) {
        this(context, layoutId, null, false);
    }

    public GuidePage(Context context, int layoutId, OnGuideListener listener) {
        this(context, layoutId, listener, false);
    }

    public GuidePage(Context context, int layoutId, boolean passThrough) {
        this(context, layoutId, null, passThrough);
    }

    private GuidePage(Context context, int layoutId, OnGuideListener listener, boolean passThrough) {
        super(context);
        this.guideListener = listener;
        this.passThrough = passThrough;
        // Inflated with this as parent and attached, so the layout's root goes inside the frame.
        LayoutInflater.from(context).inflate(layoutId, this);
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void dismiss() {
        hide();
        if (guideListener != null) {
            guideListener.onGuideFinished();
        }
    }

    @Override
    public boolean isShown() {
        // Looks only at this view's own visibility, not its ancestors', unlike View.isShown.
        return getVisibility() == VISIBLE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dismiss();
        }
        // Returning false leaves the DOWN unconsumed so views below can take it; the overlay
        // dismisses itself either way.
        return !passThrough;
    }
}

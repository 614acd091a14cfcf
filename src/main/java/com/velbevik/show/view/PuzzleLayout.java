/*
 * Keeps one layout listener and passes it the new width and height each time this RelativeLayout's
 * size changes, so the listener can fit the puzzle to the real area. Setting another listener
 * replaces the old one.
 */
package com.velbevik.show.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The puzzle's work area; tells its layout listener its size whenever that changes.
 */
public class PuzzleLayout extends RelativeLayout {

    private OnLayoutListener layoutListener;

    public interface OnLayoutListener {
        void onLayoutChanged(int width, int height);
    }

    public PuzzleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLayoutListener(OnLayoutListener listener) {
        layoutListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With no listener set, a size change is simply not reported.
        if (layoutListener != null) {
            layoutListener.onLayoutChanged(w, h);
        }
    }
}

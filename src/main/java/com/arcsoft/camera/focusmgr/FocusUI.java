/*
 * Owns the single focus box ImageView, added to the preview layout at construction with a size
 * derived from 130 and positioned by left and top margins. updateFocusBox picks the drawable and
 * visibility for a focus state; moveFocusBox and centerFocusBox move it, and focusRectAt returns
 * the same clamped box as a Rect for use as a focus area. The point (0,0) means the layout center
 * in every method that takes a point, and every position passes through clampBoxPosition so the
 * box stays inside the layout.
 */
package com.arcsoft.camera.focusmgr;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.arcsoft.camera.ui.PreviewLayout;
import com.arcsoft.camera365.R;

public class FocusUI {
    // various definitions
    private static final String TAG = "FocusUI ";
    /**
     * Passed through ScaleUtils.scaleAdaptive once, in createFocusBox, to get boxSize.
     */
    private static final int BASE_BOX_SIZE = 130;

    // data memebers
    private int boxSize = 0;
    /**
     * Last requested center point, before clamping; moveBox skips a move to the same point. Both
     * start at 0.
     */
    private int lastX;
    private int lastY;
    private Context context = null;
    private PreviewLayout layout = null;
    private ImageView focusBox = null;
    /**
     * Index 0 is focusing, 1 success and 2 failure, as read by updateFocusBox.
     */
    private int[] boxDrawables = new int[]{R.drawable.e_focus_box, // focusing
            R.drawable.e_focus_success_box, // focus succeeded
            R.drawable.e_focus_fail_box,};

    // constructor & initializers
    FocusUI(Context ctx, PreviewLayout view) {
        context = ctx;
        layout = view;
        createFocusBox();
    }

    // interface methods
    void updateFocusBox(int focusState, boolean success, boolean enabled) {
        // Disabled hides the box whatever the state.
        if (!enabled) {
            focusBox.setVisibility(View.INVISIBLE);
            return;
        }

        // STATE_CAPTURE_PENDING has no case, so the box is left as it is.
        switch (focusState) {
            case FocusController.STATE_FOCUSING:
                int drawableId = boxDrawables[0];
                focusBox.setImageResource(drawableId);
                focusBox.setVisibility(View.VISIBLE);
                break;

            case FocusController.STATE_FOCUSED:
                // Focused changes only the drawable; visibility and position stay as they were.
                drawableId = success ? boxDrawables[1]
                        : boxDrawables[2];
                focusBox.setImageResource(drawableId);
                break;

            case FocusController.STATE_IDLE:
                // The box is recentered before hiding, so the next show starts at the center.
                moveFocusBox(0, 0);
                focusBox.setVisibility(View.INVISIBLE);
                break;
        }

    }

    public void showFocusMoving(boolean start) {
        if (start) {
            LogUtils.log(3, TAG + "onAutoFocusMoving TODO lauch startFocusing Animation");
            // Continuous focus motion shows the focusing drawable at the center.
            moveFocusBox(0, 0);
            updateFocusBox(FocusController.STATE_FOCUSING, false, true);
        } else {
            LogUtils.log(3, TAG + "onAutoFocusMoving TODO lauch finishFocusing Animation");
            updateFocusBox(FocusController.STATE_IDLE, false, true);
        }
    }

    void centerFocusBox() {
        // forceMove repositions the box even when the point equals lastX and lastY.
        moveBox(0, 0, true);
    }

    void moveFocusBox(int x, int y) {
        moveBox(x, y, false);
    }

    Rect focusRectAt(int x, int y) {
        // (0,0) stands for the center, so a tap exactly at the origin is treated as the center
        // too.
        if (x == 0 && y == 0) {
            x = layout.getWidth() / 2;
            y = layout.getHeight() / 2;
        }

        Rect focusRect = new Rect();
        focusRect.left = clampBoxPosition(x, layout.getWidth());
        focusRect.top = clampBoxPosition(y, layout.getHeight());
        // A boxSize square whose top-left corner is the clamped position.
        focusRect.right = focusRect.left + boxSize;
        focusRect.bottom = focusRect.top + boxSize;
        return focusRect;
    }

    // private methods
    private void createFocusBox() {
        boxSize = ScaleUtils.scaleAdaptive(BASE_BOX_SIZE);

        focusBox = new ImageView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                boxSize, boxSize);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        // If the layout has not been measured its size is 0, and both margins clamp to 0.
        int centerX = layout.getWidth() / 2;
        int centerY = layout.getHeight() / 2;
        params.leftMargin = clampBoxPosition(centerX, layout.getWidth());
        params.topMargin = clampBoxPosition(centerY, layout.getHeight());
        focusBox.setLayoutParams(params);

        layout.addView(focusBox);
    }

    private void moveBox(int x, int y, boolean forceMove) {
        if (x == 0 && y == 0) {
            x = layout.getWidth() / 2;
            y = layout.getHeight() / 2;
        }

        while (true) {
            if (forceMove) {
                break;
            }

            // An unchanged point without force returns without touching the layout params.
            if (x != lastX || y != lastY) {
                break;
            }

            return;
        }

        // Reuses the params set in createFocusBox and changes only the margins.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) focusBox
                .getLayoutParams();
        params.leftMargin = clampBoxPosition(x, layout.getWidth());
        params.topMargin = clampBoxPosition(y, layout.getHeight());
        focusBox.setLayoutParams(params);

        lastX = x;
        lastY = y;
    }

    private int clampBoxPosition(int pos, int max) {
        // Example: boxSize 130, max 1080, pos 1050 gives start 985 and end 1115, so start becomes
        // 950; pos 20 gives -45, clamped to 0; if max is below boxSize the result is 0.
        int start = pos - boxSize / 2;
        int end = start + boxSize;
        if (end > max) {
            start = max - boxSize;
        }
        return (start < 0 ? 0 : start);
    }
}

/*
 * Drags one photo cell onto another and swaps them. onStartDrag snapshots the pressed cell's
 * drawing cache as a translucent ghost in changeImageView and shows selectedFrame over that cell;
 * onDrag moves the ghost with the finger and moves the frame onto the cell under it; onDrop hides
 * both and, when the finger lands on another cell, swaps the two cells' drawables, photoBitmaps
 * entries and selectedPaths entries. A non-null activity.selectedDrawable marks a drag in progress
 * and stops a second one from starting.
 */
package com.velbevik.show.mosaic;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velbevik.show.view.ImageViewTouch;
import com.velbevik.show.widget.FastBitmapDrawable;

class PhotoSwapListener implements ImageViewTouch.OnImageViewListener {
    final PuzzleActivity activity;

    /**
     * Offset of the touch point from the dragged cell's top-left corner; -1 in both means no
     * offset has been recorded yet for the current drag, and onDrop resets it.
     */
    private float downX; // 图标移动参考点
    private float downY;

    PhotoSwapListener(PuzzleActivity activity) {
        this.activity = activity;
        downX = -1;
        downY = -1;
    }

    @Override
    public void onDrag(MotionEvent event, int position, boolean isInTouchMode) {
        if (activity.selectedDrawable == null) {
            return;
        }
        if ((position >= 0) && (position < activity.touchViews.size())) {
            // On the first move of a drag, record where inside the cell the finger grabbed.
            // Example: cell left 100 and rawX 130 give downX 30.
            if ((downX == -1) && (downY == -1)) {
                downX = event.getRawX() - activity.touchViews.get(position).getLeft();
                downY = event.getRawY() - activity.touchViews.get(position).getTop();
            }
            // Subtracting the grab offset keeps the ghost under the finger at the same spot: with
            // downX 30, rawX 200 puts its left edge at 170.
            activity.setViewPosition(activity.changeImageView, event.getRawX() - downX,
                    event.getRawY() - downY);

            // Hit-tests the raw touch point against each cell's on-screen bounds, edges included;
            // the frame moves for every hit, so with overlapping cells the last one in the list
            // wins.
            for (int i = 0; i < activity.touchViews.size(); i++) {
                int[] xy = new int[2];
                activity.touchViews.get(i).getLocationOnScreen(xy);
                int x = xy[0];
                int y = xy[1];
                if (event.getRawX() < x
                        || event.getRawX() > x
                        + activity.touchViews.get(i).getWidth()
                        || event.getRawY() < y
                        || event.getRawY() > y
                        + activity.touchViews.get(i).getHeight()) {

                } else {
                    // The frame takes the hit cell's size, and the cell's left and top in its
                    // parent become the frame's margins.
                    ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
                            activity.selectedFrame.getLayoutParams());
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
                    layoutParams.width = activity.touchViews.get(i).getWidth();
                    layoutParams.height = activity.touchViews.get(i).getHeight();
                    layoutParams.setMargins(activity.touchViews.get(i).getLeft(),
                            activity.touchViews.get(i).getTop(), 0, 0);
                    activity.selectedFrame.setLayoutParams(layoutParams);
                }
            }
        }
    }

    @Override
    public void onDrop(MotionEvent event, int position, boolean isInTouchMode) {
        downX = -1;
        downY = -1;
        if (activity.selectedDrawable != null) {
            activity.selectedDrawable = null;
        }
        // If the ghost or the frame is already hidden, for example by a single tap or
        // hideDragViews, the drop stops here and no swap happens.
        if (activity.changeImageView.isShown() && activity.selectedFrame.isShown()) {
            activity.changeImageView.setVisibility(View.GONE);
            activity.selectedFrame.setVisibility(View.GONE);
        } else {
            return;
        }
        if (activity.popButtonLayout.isShown()) {
            activity.popButtonLayout.setVisibility(View.GONE);
        }
        // No swap unless the drop came in touch mode and position names a valid source cell.
        if (!isInTouchMode || position < 0 || position >= activity.touchViews.size()) {
            return;
        }
        activity.touchViews.get(position).setDrawingCacheEnabled(false);
        // Scans from the last cell down and swaps with the first hit cell other than the source,
        // provided both cells have drawables, then stops. Example: dropping cell 0 onto cell 2
        // puts cell 2's image, bitmap and path in slot 0 and cell 0's in slot 2.
        for (int i = activity.touchViews.size() - 1; i >= 0; i--) {
            int[] xy = new int[2];
            activity.touchViews.get(i).getLocationOnScreen(xy);
            int x = xy[0];
            int y = xy[1];
            if (event.getRawX() < x
                    || event.getRawX() > x
                    + activity.touchViews.get(i).getWidth()
                    || event.getRawY() < y
                    || event.getRawY() > y
                    + activity.touchViews.get(i).getHeight()) {

            } else {
                // Dropping back on the source cell is not a swap, so the scan keeps looking.
                if (i == position) {
                    continue;
                }
                Drawable drawable1 = activity.touchViews.get(i).getDrawable();
                Drawable drawable2 = activity.touchViews.get(position).getDrawable();
                if (drawable1 != null && drawable2 != null) {
                    // Swaps the bitmaps in photoBitmaps, their paths and the drawables together so
                    // all stay in step; both must be FastBitmapDrawable.
                    activity.photoBitmaps[position] = ((FastBitmapDrawable) drawable1).getBitmap();
                    activity.photoBitmaps[i] = ((FastBitmapDrawable) drawable2).getBitmap();
                    String path = activity.selectedPaths[position];
                    activity.selectedPaths[position] = activity.selectedPaths[i];
                    activity.selectedPaths[i] = path;
                    activity.touchViews.get(position).setImageDrawable(drawable1);
                    activity.touchViews.get(i).setImageDrawable(drawable2);
                    activity.puzzleLayout.invalidate();
                    activity.touchViews.get(i).setDrawingCacheEnabled(false);
                    return;
                }
            }
        }
        activity.touchViews.get(position).setDrawingCacheEnabled(false);

    }

    @Override
    public void hideDragViews() {
        activity.changeImageView.setVisibility(View.GONE);
        activity.selectedFrame.setVisibility(View.GONE);
    }

    @Override
    public void onStartDrag(View view, int pos) {
        activity.hideMoreTemplates();
        if (activity.selectedDrawable != null) {
            return;
        }
        if ((pos < 0) || (pos >= activity.touchViews.size()))
            return;
        // The ghost is built from the view's drawing cache, so caching is switched on here and off
        // again in onDrop; alpha 100 out of 255 makes the ghost translucent.
        view.setDrawingCacheEnabled(true);
        activity.selectedDrawable = new FastBitmapDrawable(view.getDrawingCache());
        if (activity.selectedDrawable != null) {
            activity.selectedDrawable.setAlpha(100);

            activity.changeImageView.setImageDrawable(activity.selectedDrawable);
            activity.changeImageView.setVisibility(View.VISIBLE);

            ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
                    activity.selectedFrame.getLayoutParams());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
            layoutParams.width = activity.touchViews.get(pos).getWidth();
            layoutParams.height = activity.touchViews.get(pos).getHeight();
            layoutParams.setMargins(activity.touchViews.get(pos).getLeft(), activity.touchViews.get(pos)
                    .getTop(), 0, 0);
            activity.selectedFrame.setLayoutParams(layoutParams);
            activity.selectedFrame.setVisibility(View.VISIBLE);

            // Raises the ghost above its siblings and places it exactly over the source cell, so
            // the first onDrag measures the grab offset from that cell.
            activity.changeImageView.bringToFront();
            activity.setViewPosition(activity.changeImageView, activity.touchViews.get(pos).getLeft(),
                    activity.touchViews.get(pos).getTop());
        }
    }
};

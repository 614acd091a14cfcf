/*
 * Handles a single tap on a photo cell. The first tap after entering shows the guide and clears
 * firstIn. Later taps hide the more-templates panel and the drag views, then toggle
 * popButtonLayout near the tapped cell, storing its index in pendingPhotoIndex, which
 * RotateImageClickListener reads.
 */
package com.velbevik.show.mosaic;

import android.view.View;

import com.velbevik.show.view.ImageViewTouch;

class PuzzleSingleTapListener implements ImageViewTouch.OnImageViewTouchSingleTapListener {
    final PuzzleActivity activity;

    PuzzleSingleTapListener(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleTap(int index) {
        if (activity.firstIn) {// 第一次进入的时候点击屏幕，显示新手指引
            activity.showGuide();
            activity.firstIn = false;
        } else {
            activity.hideMoreTemplates();
            if (activity.changeImageView.isShown() || activity.selectedFrame.isShown()) {
                activity.changeImageView.setVisibility(View.GONE);
                activity.selectedFrame.setVisibility(View.GONE);
            }

            // Tapping the cell whose popup is already showing closes it and resets
            // pendingPhotoIndex to -1; any other valid index moves the popup to that cell.
            if ((index == activity.pendingPhotoIndex) && activity.popButtonLayout.isShown()) {
                activity.pendingPhotoIndex = -1;
                activity.popButtonLayout.setVisibility(View.GONE);
            } else if ((index >= 0) && (index < activity.touchViews.size()) && (activity.touchViews.size() != 0)) {
                activity.pendingPhotoIndex = index;
                // Horizontal example with scale 1: cell left 0 and width 200 with the canvas at
                // left 10 give 100 + 0 - 97 + 10 = 13.
                int left = activity.touchViews.get(index).getLeft();
                // The popup is centred horizontally on the photo, shifted by scaled fixed offsets
                // plus the canvas's offset in its parent.
                int popX = (int) (activity.touchViews.get(index).getWidth() / 2 + left - 97.0F
                        * activity.scale + activity.puzzleLayout.getLeft());
                // Vertically the popup sits at three quarters of the cell's height plus scaled
                // offsets and the canvas top; with scale 1, cell top 0, height 200 and canvas top
                // 0 this gives 150 - 40 + 98 = 208.
                int popY = (int) (activity.touchViews.get(index).getTop()
                        + activity.touchViews.get(index).getHeight() * 0.75 - 40.0F * activity.scale
                        + activity.puzzleLayout.getTop() + 98.0F * activity.scale);
                activity.setViewPosition(activity.popButtonLayout, popX, popY);

                // Removing and then re-adding the popup makes it the last child of rootLayout, so
                // it draws above the cells.
                activity.rootLayout.removeView(activity.popButtonLayout);
                activity.rootLayout.addView(activity.popButtonLayout);

                activity.popButtonLayout.setVisibility(View.VISIBLE);
            }
        }
    }
};

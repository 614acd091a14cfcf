/*
 * Connects LandscapeBottomBar events to LandscapeActivity. Confirm and cancel map to applyMode and
 * discardMode. Selecting a feature runs EffectFilter on a copy of editedBitmap and shows the
 * result, either through the blend bar at 70 or directly. A tab change resets wordGLView to the
 * chosen template, and the end of the bar's animation shows the bar and slides the workspace down.
 */
package com.velbevik.show;

import android.graphics.Bitmap;
import android.view.View;

import com.velbevik.show.jni.EffectFilter;
import com.velbevik.show.widget.LandscapeBottomBar;

class FeatureBarListener implements LandscapeBottomBar.OnClickFeatureListener {

    final LandscapeActivity activity;

    FeatureBarListener(LandscapeActivity landscapeactivity) {
        activity = landscapeactivity;
    }
    @Override
    public boolean onBeforeFeatureChange() {
        // Always returns false; no check is made here before a feature changes.
        return false;
    }

    @Override
    public void onConfirm() {
        activity.applyMode();
    }

    @Override
    public void onCancel() {
        activity.discardMode();
    }

    @Override
    public void onFeatureSelected(int i) {
        if (activity.editedBitmap != null) {
            // The filter works on a fresh mutable copy, so editedBitmap is never changed and each
            // selection starts from the same source.
            Bitmap bitmap1 = activity.editedBitmap.copy(android.graphics.Bitmap.Config.ARGB_8888, true);
            // Indexes 1 to 9, 16 and 17 each call EffectFilter.Process with that index as the
            // first argument, and 2, 4 and 16 also pass an asset image path. Any other index, 0
            // included, leaves the copy unfiltered.
            switch (i) {
                case 1:
                    EffectFilter.Process(1, bitmap1, null, null);
                    break;

                case 2:
                    EffectFilter.Process(2, bitmap1, "effect_filter/yogurt_map.png", null);
                    break;

                case 3:
                    EffectFilter.Process(3, bitmap1, null, null);
                    break;

                case 4:
                    EffectFilter.Process(4, bitmap1, "effect_filter/lianghong_mask.png", null);
                    break;

                case 5:
                    EffectFilter.Process(5, bitmap1, null, null);
                    break;

                case 6:
                    EffectFilter.Process(6, bitmap1, null, null);
                    break;

                case 7:
                    EffectFilter.Process(7, bitmap1, null, null);
                    break;

                case 8:
                    EffectFilter.Process(8, bitmap1, null, null);
                    break;

                case 9:
                    EffectFilter.Process(9, bitmap1, null, null);
                    break;

                case 16:
                    EffectFilter.Process(16, bitmap1, "effect_filter/fennen_map.png", null);
                    break;

                case 17:
                    EffectFilter.Process(17, bitmap1, null, null);
                    break;

                default:
                    break;
            }
            // Bitmap.copy can return null, for example when the copy cannot be allocated, and then
            // nothing on screen changes.
            if (bitmap1 != null) {
                // Feature 0 is the unfiltered original, so the blend bar is not needed
                if (i == 0) {
                    activity.scrollBar.hide();
                } else {
                    activity.scrollBar.show();
                }
                // overlayBitmap is stored before the branch, so it holds the latest filtered copy
                // whichever path runs.
                activity.overlayBitmap = bitmap1;
                // With the bar showing, both its progress and applyAlpha get 70 so the slider and
                // the image agree. Otherwise the filtered copy is shown as it is and also recorded
                // as blendedBitmap.
                if (activity.scrollBar != null && activity.scrollBar.isShowing()) {
                    activity.scrollBar.setProgress(70);
                    activity.applyAlpha(70);
                } else {
                    activity.blendedBitmap = bitmap1;
                    activity.faceView.setFaceBitmap(bitmap1);
                }
            }
        }
    }

    @Override
    public void onTabChanged(int i) {
        // The index is used only if it lies inside templateItems and both GL views exist. For
        // example, with 3 templates loaded, tab 3 is ignored.
        if (activity.templateItems != null && !activity.templateItems.isEmpty() && activity.templateItems.size() > i && activity.wordGLView != null && activity.glRootView != null) {
            activity.glRootView.setVisibility(View.VISIBLE);
            // The view is reset, given the template and redrawn, in that order.
            activity.wordGLView.reset();
            activity.wordGLView.selectTemplate(i);
            activity.wordGLView.invalidate();
        }
    }

    @Override
    public void onAnimationEnd() {
        activity.bottomBar.show();
        activity.workspace.startAnimation(activity.workspaceSlideDown);
        activity.contrastButton.setVisibility(View.VISIBLE);
    }
}

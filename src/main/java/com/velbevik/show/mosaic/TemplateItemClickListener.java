/*
 * Toggles a template category tab, ignoring clicks while an animation runs. Clicking a tab other
 * than the selected one selects only that tab, hides the photo popup, stores its index in
 * selectedTemplateId and empties the more-templates list. Clicking the selected tab again
 * deselects it, sets noSelection, plays hideMoreAnim and resets selectedTemplateId to -1.
 */
package com.velbevik.show.mosaic;

import android.view.View;

/**选择模板*/
class TemplateItemClickListener implements View.OnClickListener {
    final PuzzleActivity activity;
    private final int index;

    TemplateItemClickListener(PuzzleActivity activity, int i) {
        this.activity = activity;
        this.index = i;
    }

    @Override
    public void onClick(View view) {
        if (!activity.animating) {
            if (activity.selectedTemplateId != this.index) {
                if (activity.popButtonLayout.isShown()) {
                    activity.popButtonLayout.setVisibility(View.GONE);
                }
                activity.categoryTabs[index].setSelected(true);
                for (int i = 0; i < activity.categoryTabs.length; i++) {
                    if (i != index) {
                        activity.categoryTabs[i].setSelected(false);
                    }
                }
                activity.selectedTemplateId = index;
                activity.moreTemplatesLayout.removeAllViews();
                // If no tab was selected before, the bottom panel plays showMoreAnim and the
                // templates are not filled in here; otherwise they are filled in directly.
                if (activity.noSelection) {
                    activity.noSelection = false;
                    activity.bottomLayout.startAnimation(activity.showMoreAnim);
                    return;
                }
                //直接读取模板数据
                activity.setTemplatesAfterAnim(index);
                return;
            }
            activity.categoryTabs[index].setSelected(false);
            activity.noSelection = true;
            activity.bottomLayout.startAnimation(activity.hideMoreAnim);
            activity.selectedTemplateId = -1;
        }
    }
}

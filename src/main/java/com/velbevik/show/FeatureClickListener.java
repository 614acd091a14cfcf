/*
 * Forwards bottom-bar feature events to the beauty activity: choose, cancel and OK go straight to
 * activity methods, and the toggle check returns whether the activity is editable.
 */
package com.velbevik.show;

import com.velbevik.show.widget.BeautyBottomBar;

class FeatureClickListener implements BeautyBottomBar.OnClickFeatureListener {
    final BeautyActivity activity;

    FeatureClickListener(BeautyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFeatureChosen(int category, String feature) {
        activity.selectFeature(category, feature);
    }

    @Override
    public void onFeatureDeselected(int category, String feature) {
        if (activity.scrollBar != null) {
            activity.scrollBar.hide();
        }
        if (activity.bottomSwitch != null) {
            activity.bottomSwitch.hide();
        }
        // Category 0 resets the first selection and every other category resets the second, both
        // to the string "1".
        if (category == 0) {
            activity.selectedFeature = "1";
        } else {
            activity.secondSelectedFeature = "1";
        }
    }

    @Override
    public boolean onFeatureToggled() {
        return activity.isEditable();
    }

    @Override
    public void onCancelRequested() {
        activity.cancelEdit();
    }

    @Override
    public void onOkRequested() {
        activity.confirmEdit();
    }
}

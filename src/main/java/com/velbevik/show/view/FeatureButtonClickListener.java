package com.velbevik.show.view;

import android.view.View;

import com.arcsoft.show.engine.Engine;

/**
 * A feature button's click: tells the feature listener the button's group (its page) and key (its
 * tag).
 */
class FeatureButtonClickListener implements View.OnClickListener {
    final FeatureBar featureBar;

    FeatureButtonClickListener(FeatureBar bar) {
        this.featureBar = bar;
    }

    @Override
    public void onClick(View view) {
        if (featureBar.featureListener != null) {
            // The index of the button's page among the bar's children picks the feature group, so
            // group order must match page order.
            int page = featureBar.indexOfChild((View) view.getParent());
            String group = Engine.getInstance().getFeatureStore().getFeatureGroups().get(page).name;
            featureBar.featureListener.onFeatureClick(group, (String) view.getTag());
        }
    }
}

/*
 * Cancel button of the save-feature name popup, which only dismisses the shared templatePopup.
 */
package com.velbevik.show;

import android.view.View;

class SaveFeatureCancelClickListener implements View.OnClickListener {
    final SaveFeatureClickListener saveFeatureClickListener;

    SaveFeatureCancelClickListener(SaveFeatureClickListener savefeatureclicklistener) {
        this.saveFeatureClickListener = savefeatureclicklistener;
    }

    @Override
    public void onClick(View view) {
        saveFeatureClickListener.activity.templatePopup.dismiss();
    }
}

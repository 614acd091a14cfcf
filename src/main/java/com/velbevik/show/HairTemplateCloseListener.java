/*
 * Finishes the template activity when its view is clicked.
 */
package com.velbevik.show;

import android.view.View;

class HairTemplateCloseListener implements View.OnClickListener {
    final NewHairTemplateActivity activity;

    HairTemplateCloseListener(NewHairTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}

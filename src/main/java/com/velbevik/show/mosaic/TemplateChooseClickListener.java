/*
 * Opens the template picker on click. When storage is low it only shows the SD-card error.
 * Otherwise it clears the one-time "new" hint in both prefs and showNewHint, then starts
 * TemplateActivity with request code 273 and photoCount as "template_num".
 */
package com.velbevik.show.mosaic;

import android.content.Intent;
import android.view.View;

import com.arcsoft.camera.systemmgr.JUtils;
import com.velbevik.show.Common;
import com.velbevik.show.R;

class TemplateChooseClickListener implements View.OnClickListener {
    final PuzzleActivity activity;

    TemplateChooseClickListener(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (JUtils.isStorageLow(true)) {
            Common.showSdCardError(activity);
        } else {
            if (activity.showNewHint) {
                activity.prefs.edit().putBoolean("puzzle_template_first_click_new", false).commit();
                activity.showNewHint = false;
            }
            Intent intent = new Intent(activity, TemplateActivity.class);
            // A selectedTemplateId of -1 means no category is selected, so "template_type" is left
            // out.
            if (activity.selectedTemplateId != -1) {
                intent.putExtra("template_type", activity.selectedTemplateId);
            }

            intent.putExtra("template_num", activity.photoCount);
            activity.startActivityForResult(intent, 273);
            activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
        }
    }
};

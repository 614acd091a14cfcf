/*
 * Applies a local template on click. Clicks within 750 ms of the last accepted one are ignored,
 * and lastClickTime is shared with TemplateDownloadClickListener. Every thumbnail's background is
 * cleared before the clicked one is highlighted, then templatePath is applied and templateIndex is
 * stored in lastTemplateId.
 */
package com.velbevik.show.mosaic;

import android.view.View;

import com.velbevik.show.R;

import java.util.Calendar;

/**自选和已下模板点击*/
class TemplateSelectClickListener implements View.OnClickListener {
    final PuzzleActivity activity;
    private final String templatePath;
    private final boolean useCache;
    private final int templateIndex;

    TemplateSelectClickListener(PuzzleActivity activity, String templatePath, boolean useCache, int templateIndex) {
        this.activity = activity;
        this.templatePath = templatePath;
        this.useCache = useCache;
        this.templateIndex = templateIndex;
    }

    @Override
    public void onClick(View view) {
        long nowClickTime = Calendar.getInstance().getTimeInMillis();
        // Example: a click accepted at 2000 ms blocks later clicks before 2750 ms, and a blocked
        // click does not move the window.
        if (nowClickTime - activity.lastClickTime < 750L) {
            return;
        }
        activity.lastClickTime = nowClickTime;

        for (int i = 0; i < activity.moreTemplatesLayout.getChildCount(); ++i) {
            activity.moreTemplatesLayout.getChildAt(i).setBackgroundDrawable(null);
        }
        view.setBackgroundResource(R.drawable.puzzle_template_selected_bg);
        // useCache is passed through as applyTemplate's second argument, which the online listener
        // sets to false.
        activity.applyTemplate(templatePath, useCache);
        activity.lastTemplateId = templateIndex;
    }
};

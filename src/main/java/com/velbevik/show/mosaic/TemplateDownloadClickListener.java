/*
 * Applies an online template on click, downloading it first when it has no local copy. Clicks
 * within 750 ms of the last accepted one are ignored, and lastClickTime is shared with
 * TemplateSelectClickListener. Every sibling thumbnail's background is cleared before the clicked
 * one is highlighted.
 */
package com.velbevik.show.mosaic;

import android.view.View;

import com.velbevik.show.R;
import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.server.data.GetTemplateItemInfo;

import java.util.Calendar;

/**在线模板点击*/
class TemplateDownloadClickListener implements View.OnClickListener {
    final PuzzleActivity activity;
    private final GetTemplateItemInfo info;

    TemplateDownloadClickListener(PuzzleActivity activity, GetTemplateItemInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        long nowClickTime = Calendar.getInstance().getTimeInMillis();
        // Example: after a click is accepted at 1000 ms, one at 1500 is dropped without updating
        // lastClickTime, and one at 1800 is accepted.
        if (nowClickTime - activity.lastClickTime < 750L) {
            return;
        }
        activity.lastClickTime = nowClickTime;

        for (int i = 0; i < activity.moreTemplatesLayout.getChildCount(); ++i) {
            activity.moreTemplatesLayout.getChildAt(i).setBackgroundDrawable(null);
        }
        view.setBackgroundResource(R.drawable.puzzle_template_selected_bg);

        String templateDir = MKDataHelper.getTemplateLocalDir(
                activity.getContentResolver(), info.getId());
        // A non-null local directory means the template is applied at once and lastTemplateId is
        // updated; otherwise a TemplateDownloader is started and lastTemplateId stays as it was.
        if (templateDir != null) {
            activity.applyTemplate(templateDir, false);
            activity.lastTemplateId = info.getId();
        } else {
            activity.templateDownloader = new TemplateDownloader(activity, info,
                    activity.selectedTemplateId, true, activity);

            activity.templateDownloader.start();
        }
    }
};

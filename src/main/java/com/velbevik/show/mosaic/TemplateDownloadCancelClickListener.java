/*
 * Cancels the running template download and hides the loading view on click; it does nothing when
 * loadingView is null and expects templateDownloader to have been set.
 */
package com.velbevik.show.mosaic;

import android.view.View;

class TemplateDownloadCancelClickListener implements View.OnClickListener {
    final PuzzleActivity activity;

    TemplateDownloadCancelClickListener(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.loadingView != null) {
            activity.templateDownloader.cancel();
            activity.loadingView.setVisibility(View.GONE);
        }
    }
};

/*
 * Reacts to a template download started from the bottom bar. The loading layout is shown on start;
 * on finish or failure it is hidden and a toast appears, and the template is applied only when the
 * download finished.
 */
package com.velbevik.show;

import android.view.View;
import android.widget.Toast;

import com.velbevik.show.database.data.HairTemplateInfo;
import com.velbevik.show.theards.HairDownloader;

class BarTemplateDownloadListener implements HairDownloader.OnDownlaoderListener {
	final TemplateBarListener parent;

	BarTemplateDownloadListener(TemplateBarListener parent) {
		this.parent = parent;
	}

	@Override
	public void onDownloadFinished(HairTemplateInfo info) {
		if (parent.activity.loadingView != null) {
			parent.activity.loadingView.setVisibility(View.GONE);
		}
		Toast.makeText(parent.activity, R.string.puzzle_template_downloaded_success, Toast.LENGTH_SHORT).show();
		// applyUi is true, so the color item and slide layout are updated just as for a template
		// picked directly.
		parent.activity.applyHairTemplate(info, true);
	}

	@Override
	public void onDownloadStart(HairTemplateInfo info) {
		// The download has started: the loading layout is shown with its cancel button.
		parent.activity.setLoading(true);
	}

	/**
	 * Progress is ignored, so the loading layout stays as it was set at start.
	 */
	@Override
	public void onDownloadProgress(HairTemplateInfo info, int progress) {

	}

	@Override
	public void onDownloadFailed(HairTemplateInfo info) {
		if (parent.activity.loadingView != null) {
			parent.activity.loadingView.setVisibility(View.GONE);
		}
		Toast.makeText(parent.activity, R.string.puzzle_template_downloaded_failed, Toast.LENGTH_SHORT).show();
	}
}

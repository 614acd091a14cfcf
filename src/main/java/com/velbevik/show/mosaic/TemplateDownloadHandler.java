/*
 * Mirrors every download event onto both the grid thumbnail and the preview page of the same
 * template. Start and progress only update those two views. Success and failure also clear the
 * item's downloading flag and show a toast. A null info is ignored on success and failure.
 */
package com.velbevik.show.mosaic;

import android.app.Activity;
import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.server.data.GetTemplateItemInfo;

class TemplateDownloadHandler implements TemplateDownloader.OnDownlaoderListener {

	final TemplateActivity activity;

	TemplateDownloadHandler(TemplateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(GetTemplateItemInfo info) {
		activity.showThumbLoading(info);
		activity.showPreviewLoading(info);
	}

	@Override
	public void onDownloadProgress(GetTemplateItemInfo info, int progress) {
		activity.updateThumbProgress(info, progress);
		activity.updatePreviewProgress(info, progress);
	}

	@Override
	public void onDownloadSuccess(GetTemplateItemInfo info) {
		if (info != null) {
			info.setDownloading(false);
			Toast.makeText(activity,
					R.string.puzzle_template_downloaded_success,
					Toast.LENGTH_SHORT).show();
			activity.showThumbDownloaded(info);
			activity.showPreviewDownloaded(info);
			// Lets the activity that started this screen for a result know that a template
			// download finished.
			activity.setResult(Activity.RESULT_OK);
		}
	}

	@Override
	public void onDownloadFailed(GetTemplateItemInfo info) {
		if (info != null) {
			info.setDownloading(false);
			Toast.makeText(activity,
					R.string.puzzle_template_downloaded_failed,
					Toast.LENGTH_SHORT).show();
			activity.showThumbDownloadFailed(info);
			activity.showPreviewDownloadFailed(info);
		}
	}

}

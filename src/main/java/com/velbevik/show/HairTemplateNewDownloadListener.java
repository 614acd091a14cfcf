/*
 * Relays downloader events for a template to the fragment, and each event updates both the
 * thumbnail list and the preview page. Start and progress events are passed on without checks.
 * Success and failure first require the item to be present and the fragment to still have an
 * activity. They then clear the item's downloading flag, show a toast and notify both views.
 */
package com.velbevik.show;

import com.velbevik.show.theards.HairTemplateDownloader;
import android.app.Activity;
import android.widget.Toast;

import com.velbevik.show.server.data.HairTemplateItemInfo;

class HairTemplateNewDownloadListener implements
		HairTemplateDownloader.OnDownlaoderListener {

	final HairTemplateNewFragment fragment;

	HairTemplateNewDownloadListener(HairTemplateNewFragment container) {
		fragment = container;
	}
	
	@Override
	public void onDownloadStart(HairTemplateItemInfo templateItem) {
		fragment.onItemDownloadStart(templateItem);
		fragment.onPreviewDownloadStart(templateItem);
	}

	@Override
	public void onDownloadProgress(HairTemplateItemInfo templateItem, int progress) {
		fragment.onItemDownloadProgress(templateItem, progress);
		fragment.onPreviewDownloadProgress(templateItem, progress);
	}

	@Override
	public void onDownloadSuccess(HairTemplateItemInfo templateItem) {
		if(templateItem != null && fragment.getActivity() != null){
			templateItem.setDownloading(false);
			Toast.makeText(fragment.getActivity(), R.string.puzzle_template_downloaded_success,
    				Toast.LENGTH_SHORT).show();
			fragment.onItemDownloadSuccess(templateItem);
			fragment.onPreviewDownloadSuccess(templateItem);
			// Sets the host activity's result to OK, so the screen that started it receives
			// RESULT_OK when it returns.
			fragment.getActivity().setResult(Activity.RESULT_OK);
		}
	}

	@Override
	public void onDownloadFailed(HairTemplateItemInfo templateItem) {
		if(templateItem != null && fragment.getActivity() != null){
			templateItem.setDownloading(false);
			Toast.makeText(fragment.getActivity(), R.string.puzzle_template_downloaded_failed,
    				Toast.LENGTH_SHORT).show();
			fragment.onItemDownloadFailed(templateItem);
			fragment.onPreviewDownloadFailed(templateItem);
		}
	}

}

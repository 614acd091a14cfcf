/*
 * Handles a tap on a template preview by opening an already downloaded template or starting its
 * download with bindPreviewDownload. Without a network connection it shows a toast and starts
 * nothing. While Common.cityFlagB is set and Wi-Fi is off, a dialog asks first: continuing starts
 * the download, cancelling only closes the dialog.
 */
package com.velbevik.show.mosaic;

import android.app.AlertDialog;
import android.view.View;

import com.velbevik.show.Common;
import com.velbevik.show.R;
import com.velbevik.show.utils.CommonUtils;
import com.velbevik.show.utils.NetworkUtils;

class PreviewClickListener implements View.OnClickListener {
	final TemplateActivity.TemplatePreviewFragment adapter;

	PreviewClickListener(TemplateActivity.TemplatePreviewFragment adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (adapter.activity.isTemplateDownloaded(adapter.item.getId())) {
			adapter.openItem(adapter.item.getId());
		} else {
			if (!NetworkUtils.isNetworkConnected(adapter.activity)) {
				CommonUtils.showToast(adapter.activity, R.string.network_error);
				return;
			}
			// The tapped view must carry a PreviewViewHolder as its tag, or this cast throws.
			TemplateActivity.PreviewViewHolder holder = (TemplateActivity.PreviewViewHolder) v.getTag();
			if (Common.cityFlagB && !NetworkUtils.isWifiConnected(adapter.activity)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						adapter.activity);
				builder.setMessage(R.string.check_mobile);
				builder.setPositiveButton(R.string.continuance,
						new PreviewConfirmListener(this, holder));
				builder.setNegativeButton(R.string.cancel,
						new PreviewDismissClickListener(this));
				builder.create().show();
			} else {
				adapter.bindPreviewDownload(holder, adapter.item);
			}
		}
	}

}

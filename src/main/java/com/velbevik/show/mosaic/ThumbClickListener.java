/*
 * Handles a tap on a grid thumbnail by opening a downloaded template or starting its download
 * through bindDownload. With no network connection it shows a toast and stops. While
 * Common.cityFlagB is set and Wi-Fi is off, a dialog asks first: continuing starts the download,
 * cancelling only closes it.
 */
package com.velbevik.show.mosaic;

import android.app.AlertDialog;
import android.view.View;

import com.velbevik.show.Common;
import com.velbevik.show.R;
import com.velbevik.show.server.data.GetTemplateItemInfo;
import com.velbevik.show.utils.CommonUtils;
import com.velbevik.show.utils.NetworkUtils;

class ThumbClickListener implements View.OnClickListener {
	final TemplateActivity.TemplateGridAdapter adapter;
	private final GetTemplateItemInfo info;

	ThumbClickListener(TemplateActivity.TemplateGridAdapter adapter, GetTemplateItemInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		if (adapter.activity.isTemplateDownloaded(info.getId())) {
			adapter.openItem(info.getId());
		} else {
			if (!NetworkUtils.isNetworkConnected(adapter.context)) {
				CommonUtils.showToast(adapter.context, R.string.network_error);
				return;
			}
			// The tapped view's tag must be a ThumbViewHolder; it is handed to bindDownload or to
			// the confirm button.
			final TemplateActivity.ThumbViewHolder holder = (TemplateActivity.ThumbViewHolder) v.getTag();
			if (Common.cityFlagB && !NetworkUtils.isWifiConnected(adapter.context)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						adapter.context);
				builder.setMessage(R.string.check_mobile);
				builder.setPositiveButton(R.string.continuance,
						new ThumbConfirmListener(this, holder, info));
				builder.setNegativeButton(R.string.cancel,
						new DismissClickListener(this));
				builder.create().show();
			} else {
				adapter.bindDownload(holder, info);
			}
		}
	}
}

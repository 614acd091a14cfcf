/*
 * Dismisses the downloaded-templates fragment's popup when its view is clicked.
 */
package com.velbevik.show;

import android.view.View;

class PopupDismissClickListener implements View.OnClickListener {
	final HairTemplateDownloadedFragment fragment;

	PopupDismissClickListener(HairTemplateDownloadedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.popup.dismiss();
	}
}

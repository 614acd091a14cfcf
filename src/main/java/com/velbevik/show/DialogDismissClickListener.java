/*
 * Closes the downloaded-templates fragment's popup when its view is clicked.
 */
package com.velbevik.show;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
	final HairTemplateDownloadedFragment fragment;

	DialogDismissClickListener(HairTemplateDownloadedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.popup.dismiss();
	}
}

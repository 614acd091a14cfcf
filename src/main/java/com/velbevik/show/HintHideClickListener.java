/*
 * Hides the fragment's hint layout on click by setting it to GONE, so it also stops taking up
 * layout space.
 */
package com.velbevik.show;

import android.view.View;

class HintHideClickListener implements View.OnClickListener {
	final HairTemplateDownloadedFragment fragment;

	HintHideClickListener(HairTemplateDownloadedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.hintLayout.setVisibility(View.GONE);
	}
}

/*
 * Moves the fragment's pager back one page, and stays put when it is already at index 0.
 */
package com.velbevik.show;

import android.view.View;

class PagePrevClickListener implements View.OnClickListener {
	final HairTemplateDownloadedFragment fragment;

	PagePrevClickListener(HairTemplateDownloadedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.pager.getCurrentItem() - 1 >= 0) {
			fragment.pager.setCurrentItem(fragment.pager.getCurrentItem() - 1);
		}
	}
}

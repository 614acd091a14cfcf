/*
 * Advances the fragment's pager by one page when the next index is at most the template count.
 */
package com.velbevik.show;

import android.view.View;

class PageNextClickListener implements View.OnClickListener {
	final HairTemplateDownloadedFragment fragment;

	PageNextClickListener(HairTemplateDownloadedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.pager.getCurrentItem() + 1 <= fragment.templates.size()) {
			fragment.pager.setCurrentItem(fragment.pager.getCurrentItem() + 1);
		}
	}
}

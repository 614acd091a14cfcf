/*
 * Ends template selection in the fragment with the id of the template held by the clicked holder.
 */
package com.velbevik.show;

import android.view.View;

class TemplateItemClickListener implements View.OnClickListener {
	final HairTemplateDownloadedFragment.TemplateHolder holder;

	TemplateItemClickListener(HairTemplateDownloadedFragment.TemplateHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		holder.fragment.finishSelection(holder.info.getId());
	}
}

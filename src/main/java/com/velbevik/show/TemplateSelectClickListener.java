/*
 * Ends template selection in the fragment with the id of the template given at construction, which
 * is read when the click happens.
 */
package com.velbevik.show;

import android.view.View;

import com.velbevik.show.database.data.HairTemplateInfo;

class TemplateSelectClickListener implements View.OnClickListener {
	final HairTemplateDownloadedFragment.TemplateAdapter adapter;
	private final HairTemplateInfo info;

	TemplateSelectClickListener(HairTemplateDownloadedFragment.TemplateAdapter adapter, HairTemplateInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		adapter.fragment.finishSelection(info.getId());
	}
}

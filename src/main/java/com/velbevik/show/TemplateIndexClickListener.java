/*
 * Records the clicked item's position as the fragment's selectedIndex, then calls the fragment's
 * updateSelection.
 */
package com.velbevik.show;

import android.view.View;

class TemplateIndexClickListener implements View.OnClickListener {
	final HairTemplateDownloadedFragment.TemplateAdapter adapter;
	private final int position;

	TemplateIndexClickListener(HairTemplateDownloadedFragment.TemplateAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.fragment.selectedIndex = position;
		adapter.fragment.updateSelection();
	}
}

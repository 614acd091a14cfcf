package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.server.data.PhaseInfo;

/**
 * Listener for jumping to article browse web page. Click on the image.
 * 
 */
class ArticleSectionPhaseClickListener implements View.OnClickListener {

	final ArticleSectionListAdapter adapter;
	private final PhaseInfo phaseInfo;

	ArticleSectionPhaseClickListener(ArticleSectionListAdapter adapter,
			PhaseInfo phaseInfo) {
		this.adapter = adapter;
		this.phaseInfo = phaseInfo;
	}

	@Override
	public void onClick(View v) {
		// The adapter's listener may be unset; clicks are then ignored instead of throwing.
		if (adapter.loadMoreListener != null) {
			adapter.loadMoreListener.openPreview(phaseInfo.getViewurl());
		}
	}
}

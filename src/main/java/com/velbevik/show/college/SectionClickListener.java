/*
 * Click handler on a section that forwards the tap to the adapter's loadMoreListener as a
 * write-article request, and is a no-op without a listener.
 */
package com.velbevik.show.college;

import android.view.View;

class SectionClickListener implements View.OnClickListener {
	final ArticleSectionListAdapter adapter;


	SectionClickListener(ArticleSectionListAdapter articleSectionListAdapter) {
		adapter = articleSectionListAdapter;
	}

	@Override
	public void onClick(View view) {
		if (adapter.loadMoreListener != null) {
			adapter.loadMoreListener.onWriteArticleClick();
		}
	}

}

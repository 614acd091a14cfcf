/*
 * Click handler on the list header that asks the adapter's loadMoreListener to start writing an
 * article, and does nothing without a listener.
 */
package com.velbevik.show.college;

import android.view.View;

class HeaderClickListener implements View.OnClickListener{

	final ArticleSectionListAdapter adapter;

	HeaderClickListener(ArticleSectionListAdapter articleSectionListAdapter) {
		adapter = articleSectionListAdapter;
	} 

	@Override
	public void onClick(View view) {
		if (adapter.loadMoreListener != null) {
			adapter.loadMoreListener.onWriteArticleClick();
		}
	}
	
}

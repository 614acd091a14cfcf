/*
 * Long-press handler that asks the adapter's loadMoreListener to report the article. It returns
 * true, so the long press counts as consumed even when no listener is set.
 */
package com.velbevik.show.college;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener{
	
	final ArticleSectionListAdapter adapter;
	
	ItemLongClickListener(ArticleSectionListAdapter articleSectionListAdapter) {
		adapter = articleSectionListAdapter;
	}

	@Override
	public boolean onLongClick(View view) {
		if (adapter.loadMoreListener != null) {
			adapter.loadMoreListener.onReportArticle();
		}
		return true;
	}
	
}

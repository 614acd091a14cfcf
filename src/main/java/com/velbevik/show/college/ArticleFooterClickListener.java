/*
 * Handles a footer click by asking the adapter's listener to open article writing, skipping the
 * call when no listener is set.
 */
package com.velbevik.show.college;

import android.view.View;

class ArticleFooterClickListener implements View.OnClickListener {
	final ArticleSectionListAdapter adapter;
	
	ArticleFooterClickListener(ArticleSectionListAdapter articleSectionListAdapter) {
		this.adapter = articleSectionListAdapter;
	}
	@Override
	public void onClick(View view) {
		if (adapter.loadMoreListener != null) {
			adapter.loadMoreListener.onWriteArticleClick();
		}
	}

}

/*
 * Click handler that passes a tap to the adapter's loadMoreListener as a write-article request,
 * and does nothing when no listener is set.
 */
package com.velbevik.show.college;

import android.view.View;

class ArticleClickListener implements View.OnClickListener{
	
	final ArticleSectionListAdapter adapter;

	ArticleClickListener(ArticleSectionListAdapter articleSectionListAdapter) {
		adapter = articleSectionListAdapter;
	}

	@Override
	public void onClick(View view) {
		if (adapter.loadMoreListener != null) {
			adapter.loadMoreListener.onWriteArticleClick();
		}
	}
	
}

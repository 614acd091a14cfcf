package com.velbevik.show.college;

import android.view.View;

/**
 * Behaves like the footer click: any tap leads to onWriteArticleClick.
 */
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

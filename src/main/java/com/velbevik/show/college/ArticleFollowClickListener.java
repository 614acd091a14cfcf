/*
 * Handles the follow button. followEnabled acts as a latch, so only one follow request starts
 * until ArticleFollowResultTask sets it back to true.
 */
package com.velbevik.show.college;

import android.view.View;

class ArticleFollowClickListener implements View.OnClickListener {
	final ArticleSectionListAdapter adapter;
	
	ArticleFollowClickListener(ArticleSectionListAdapter articleSectionListAdapter) {
		this.adapter = articleSectionListAdapter;
	}
	@Override
	public void onClick(View v) {
		if (adapter.followEnabled) {
			adapter.followAuthor(0);
			adapter.followEnabled = false;
		}
	}
}

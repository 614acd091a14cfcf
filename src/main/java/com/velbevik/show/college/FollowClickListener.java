/*
 * Handles a follow tap. A logged-in user triggers adapter.followAuthor(1) once, and further follow
 * taps stay disabled through followEnabled until it is set back; a guest is sent to the login flow
 * instead.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.UserConfig;

class FollowClickListener implements View.OnClickListener{
	final ArticleSectionListAdapter adapter;
	

	FollowClickListener(ArticleSectionListAdapter articleSectionListAdapter) {
		adapter = articleSectionListAdapter;
	}

	@Override
	public void onClick(View view) {
		
		if (UserConfig.getInstance().isLoggedIn()) {
			if (adapter.followEnabled) {
				adapter.followAuthor(1);
				adapter.followEnabled = false;
			}
		} else {
			adapter.loadMoreListener.openLoginForFollow();
		}
		
	}
	
}

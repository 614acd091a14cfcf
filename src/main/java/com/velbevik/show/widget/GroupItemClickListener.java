/*
 * Click handler for one group icon that maps the group id it was built with to the matching
 * article opener on the group view.
 */
package com.velbevik.show.widget;

import android.view.View;

class GroupItemClickListener implements View.OnClickListener {
	private final int action;
	final GroupBitmapUpdater updater;

	GroupItemClickListener(GroupBitmapUpdater updater, int action) {
		this.updater = updater;
		this.action = action;
	}

	@Override
	public void onClick(View view) {
		// Ids 202 to 206 each pick one opener; any other id makes the click do nothing.
		switch (action) {
		case 202:
			updater.loader.groupView.openShowArticles();
			break;
		case 203:
			updater.loader.groupView.openMakeupArticles();
			break;
		case 204:
			updater.loader.groupView.openSkinArticles();
			break;
		case 205:
			updater.loader.groupView.openBodyArticles();
			break;
		case 206:
			updater.loader.groupView.openHairArticles();
			break;
		default:
			break;
		}
	}
}

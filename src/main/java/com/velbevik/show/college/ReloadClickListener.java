/*
 * Retry handler that hides the error view, shows loading and requests page 1 again with the
 * activity's current sortMode.
 */
package com.velbevik.show.college;

import android.view.View;

class ReloadClickListener implements View.OnClickListener{

	final CollegeArticleListActivity activity;
	
	ReloadClickListener(CollegeArticleListActivity collegeArticleListActivity) {
		activity = collegeArticleListActivity;
	}

	public void onClick(View v) {
		activity.hideLoadError();
		activity.startLoading();
		activity.requestArticles(1, activity.sortMode);
	}
}

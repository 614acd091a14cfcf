/*
 * Click handler that routes a tap to the activity's onBackPressed, so it acts like the system back
 * key.
 */
package com.velbevik.show.college;

import android.view.View;

class BackClickListener implements View.OnClickListener{
	
	final CollegeArticleListActivity activity;

	BackClickListener(CollegeArticleListActivity collegeArticleListActivity) {
		activity = collegeArticleListActivity;
	}

	public void onClick(View view)
	{
		activity.onBackPressed();
	}
}

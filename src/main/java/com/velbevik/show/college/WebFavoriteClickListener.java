/*
 * Favorite button handler. A logged-out user is sent to CollegeLoginActivity for a result with
 * request code 2309, tagged favorite-article with the article's collegeCid. A logged-in user
 * toggles the favorite using the current favorited value.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.view.View;

import com.velbevik.show.UserConfig;

class WebFavoriteClickListener implements View.OnClickListener {

	final CollegeWebActivity activity;

	WebFavoriteClickListener(CollegeWebActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		if (!UserConfig.getInstance().isLoggedIn()) {
			Intent intent = new Intent(activity, CollegeLoginActivity.class);
			intent.putExtra("register_from", "favorite-article");
			intent.putExtra("college_cid", activity.collegeCid);
			activity.startActivityForResult(intent, 2309);
		} else {
			// FavoriteAddResultRunnable and FavoriteRemoveResultRunnable set favorited to 1 and 0
			// after a successful request.
			activity.toggleFavorite(activity.favorited);
		}
	}

}

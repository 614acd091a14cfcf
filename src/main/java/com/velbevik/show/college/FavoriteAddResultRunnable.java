/*
 * Applies the result of an add-favorite request to the web activity. On HTTP 200 with code 1, it
 * sets favorited to 1, swaps in the pushed icon and shows a success toast. Another code or a null
 * response shows a failure toast.
 */
package com.velbevik.show.college;

import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.server.data.DoFavoriteRes;

class FavoriteAddResultRunnable implements Runnable {

	final CollegeWebActivity activity;

	private final int httpCode;
	private final Object response;

	FavoriteAddResultRunnable(CollegeWebActivity a, int code, Object res) {
		activity = a;
		httpCode = code;
		response = res;
	}

	@Override
	public void run() {
		// Clickability is restored first, on every path, including non-200 statuses, which show no
		// toast at all.
		activity.favoriteLayout.setClickable(true);
		if (httpCode == 200) {
			DoFavoriteRes res = (DoFavoriteRes) response;
			if (res != null) {
				if (res.getCode() == 1) {
					activity.favorited = 1;
					activity.favoriteIcon.setImageResource(R.drawable.icon_favorite_push);
					Toast.makeText(activity, R.string.add_favorite_success, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity, R.string.add_favorite_failed, Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(activity, R.string.add_favorite_failed, Toast.LENGTH_SHORT).show();
			}
		}
	}

}

/*
 * Sina authorisation callback that, once authorised, opens the ShareTo screen. It passes a cover
 * path plus an optional description and link captured at construction; a failure shows a time-out
 * toast on the UI thread.
 */
package com.velbevik.show.widget;

import android.content.Intent;
import android.os.Bundle;

import com.velbevik.show.ShareTo;
import com.velbevik.show.sns.ShareOauthListener;

class SinaShareListener implements ShareOauthListener {
	private final String coverPath;
	private final String description;
	final CollegeShareView shareView;
	private final String shareUrl;

	SinaShareListener(CollegeShareView shareView2, String coverPath2,
			String description2, String shareUrl2) {
		shareView = shareView2;
		coverPath = coverPath2;
		description = description2;
		shareUrl = shareUrl2;
	}

	@Override
	public void onError(String method, String errMsg) {
		shareView.activity.runOnUiThread(new SinaShareTimeoutRunnable(this));
	}

	@Override
	public void onUserInfo(String method, Bundle bundle) {
	}

	@Override
	public void onComplete(String method, Bundle bundle) {
		// A missing get_nickname defaults to true, so the screen opens unless the bundle
		// explicitly says false.
		if (bundle.getBoolean("get_nickname", true)) {
			Intent intent = new Intent(shareView.activity, ShareTo.class);
			intent.putExtra("tag", "sina");
			intent.putExtra("coverpath", coverPath);
			intent.putExtra("is_from_college", true);
			// A null or empty description or URL is left out of the intent rather than sent as a
			// blank, so the receiving screen sees no extra for it at all.
			if (description != null && description.length() > 0) {
				intent.putExtra("share_description", description);
			}
			if (shareUrl != null && shareUrl.length() > 0) {
				intent.putExtra("share_url", shareUrl);
			}
			shareView.activity.startActivityForResult(intent, 274);
		}
	}
}

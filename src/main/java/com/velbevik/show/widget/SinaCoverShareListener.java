/*
 * Sina authorisation callback for sharing a cover. On completion it opens the ShareTo screen for
 * the view's stored local cover path; on error it shows a time-out toast on the UI thread.
 */
package com.velbevik.show.widget;

import android.content.Intent;
import android.os.Bundle;

import com.velbevik.show.ShareTo;
import com.velbevik.show.sns.ShareOauthListener;

class SinaCoverShareListener implements ShareOauthListener {
	final CollegeShareView shareView;

	SinaCoverShareListener(CollegeShareView shareView2) {
		shareView = shareView2;
	}

	public void onError(String method, String errMsg) {
		shareView.activity.runOnUiThread(new SinaCoverShareTimeoutRunnable(
				this));
	}

	public void onComplete(String method, Bundle bundle) {
		// A bundle without get_nickname counts as true, so only an explicit false stops the share
		// screen. Request code 274 is what the activity receives back in onActivityResult.
		if (bundle.getBoolean("get_nickname", true)) {
			Intent intent = new Intent(shareView.activity, ShareTo.class);
			intent.putExtra("tag", "sina");
			intent.putExtra("coverpath", shareView.localSharePath);
			intent.putExtra("is_from_college", true);
			shareView.activity.startActivityForResult(intent, 274);
		}
	}

	@Override
	public void onUserInfo(String arg0, Bundle arg1) {

	}
}

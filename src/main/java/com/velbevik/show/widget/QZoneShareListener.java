/*
 * Callback for a QZone share. On success it hides the share panel and bottom bar and awards the
 * share score; errors and cancels are ignored without any message.
 */
package com.velbevik.show.widget;

import android.util.Log;
import android.view.View;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QZoneShareListener implements IUiListener {
	final CollegeShareView shareView;

	QZoneShareListener(CollegeShareView shareView) {
		this.shareView = shareView;
	}

	public void onError(UiError error) {
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onComplete(Object arg0) {
		Log.d(CollegeShareView.TAG, "--------- 1116 share Qzone success");
		shareView.shareLayout.setVisibility(View.GONE);
		shareView.bottomBar.hide();
		shareView.awardShareScore();
	}
}

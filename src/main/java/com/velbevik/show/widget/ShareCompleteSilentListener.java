/*
 * Share callback that, on completion, hides the share panel and bottom bar and awards the share
 * score without reading the response. Errors and cancels are ignored.
 */
package com.velbevik.show.widget;

import android.view.View;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class ShareCompleteSilentListener implements IUiListener {
	final CollegeShareView shareView;

	ShareCompleteSilentListener(CollegeShareView shareView) {
		this.shareView = shareView;
	}

	@Override
	public void onError(UiError uiError) {
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onComplete(Object arg0) {
		shareView.shareLayout.setVisibility(View.GONE);
		shareView.bottomBar.hide();
		shareView.awardShareScore();
	}
}

/*
 * Error, completion and cancel callbacks all do nothing, so any request given this listener has
 * its outcome discarded.
 */
package com.velbevik.show.widget;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class SpreadWebSilentUiListener implements IUiListener {

	final SpreadWebView view;
	
	SpreadWebSilentUiListener(SpreadWebView _view) {

		view = _view;
	}

	@Override
	public void onError(UiError arg0) {

	}

	@Override
	public void onComplete(Object arg0) {

	}

	@Override
	public void onCancel() {

	}

}

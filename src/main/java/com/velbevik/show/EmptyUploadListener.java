/*
 * IUiListener whose error, completion and cancel callbacks all do nothing, for calls whose outcome
 * the activity does not act on.
 */
package com.velbevik.show;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class EmptyUploadListener implements IUiListener {

	final MakeupActivity activity;

	EmptyUploadListener(MakeupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(UiError error) {
	}

	@Override
	public void onComplete(Object response) {
	}

	@Override
	public void onCancel() {
	}
	
}

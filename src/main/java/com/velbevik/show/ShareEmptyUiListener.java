/*
 * A tauth UI callback whose three methods are all empty, so errors, completion and cancel are all
 * ignored.
 */
package com.velbevik.show;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class ShareEmptyUiListener implements IUiListener {
	final ShareActivity activity;
	
	ShareEmptyUiListener(ShareActivity activity) {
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

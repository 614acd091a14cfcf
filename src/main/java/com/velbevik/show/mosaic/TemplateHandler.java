/*
 * Handler that, on message what 0, fills the activity's templates for its current templateType and
 * hides the progress layout; other message values only reach the base handler.
 */
package com.velbevik.show.mosaic;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class TemplateHandler extends Handler {
	final TemplateActivity activity;

	TemplateHandler(TemplateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			activity.setTemplatesData(activity.templateType);
			activity.progressLayout.setVisibility(View.GONE);
			break;
		}
	}

}

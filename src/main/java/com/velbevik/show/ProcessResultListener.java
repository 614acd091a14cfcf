/*
 * Receives the engine's processed bitmap and posts it to the UI thread, where
 * ApplyProcessedRunnable updates the views; the template and applyUi flag given here are passed
 * along unchanged.
 */
package com.velbevik.show;

import android.graphics.Bitmap;

import com.arcsoft.show.engine.Engine;
import com.velbevik.show.database.data.HairTemplateInfo;

class ProcessResultListener implements Engine.OnProcessListener {
	final HairActivity activity;
	private final HairTemplateInfo template;
	private final boolean applyUi;

	ProcessResultListener(HairActivity activity, HairTemplateInfo template, boolean applyUi) {
		this.activity = activity;
		this.template = template;
		this.applyUi = applyUi;
	}

	@Override
	public void onProcessed(Bitmap bitmap) {
		activity.runOnUiThread(new ApplyProcessedRunnable(this, template, bitmap, applyUi));
	}
}

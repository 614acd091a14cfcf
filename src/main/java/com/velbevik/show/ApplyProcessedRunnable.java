/*
 * Applies an engine-processed bitmap to the hair screen on the UI thread. It optionally runs point
 * processing for the template, shows the bitmap and records the template as current. When asked,
 * it also updates the color and slide controls.
 */
package com.velbevik.show;

import android.graphics.Bitmap;
import android.view.View;

import com.arcsoft.show.engine.Engine;
import com.velbevik.show.database.data.HairTemplateInfo;

class ApplyProcessedRunnable implements Runnable {
	final ProcessResultListener parent;
	private final HairTemplateInfo template;
	private final Bitmap bitmap;
	private final boolean applyUi;

	ApplyProcessedRunnable(ProcessResultListener parent, HairTemplateInfo template, Bitmap bitmap, boolean applyUi) {
		this.parent = parent;
		this.template = template;
		this.bitmap = bitmap;
		this.applyUi = applyUi;
	}

	@Override
	public void run() {
		// Point processing runs only for templates that carry points, and it works on the same
		// bitmap that is shown next.
		if (template.getPoints() != null) {
			Engine.getInstance().processBitmapPoints(bitmap, template.getPoints());
		}

		if (parent.activity.progressBar != null) {
			parent.activity.progressBar.setVisibility(View.GONE);
		}

		parent.activity.resultBitmap = bitmap;
		if (parent.activity.faceView != null) {
			parent.activity.faceView.setFaceBitmap(parent.activity.resultBitmap);
		}

		// templateInfo must be set before the color item check below, which reads it; colorBarFlag
		// true lets gesture edits run.
		parent.activity.templateInfo = template;
		parent.activity.colorBarFlag = true;
		parent.activity.applyingTemplate = false;
		if (applyUi) {
			if (parent.activity.hairColorItem != null) {
				parent.activity.hairColorItem.setVisibility(parent.activity.templateInfo.canChangeColor() ? View.VISIBLE
						: View.INVISIBLE);
			}
			if (parent.activity.slideLayout != null) {
				parent.activity.slideLayout.setVisibility(View.VISIBLE);
			}
		}

		Config config = Config.getInstance();
		// The point guide appears only once, because the flag is cleared before the page is shown.
		if (config.isFirstHairPoint()) {
			config.setFirstHairPoint(false);
			parent.activity.pointGuidePage.show();
		}
	}
}

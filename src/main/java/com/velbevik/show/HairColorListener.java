/*
 * Handles the hair color bar. A picked color is written into the current template, stored and
 * reapplied; closing the bar hides the color panel if it is shown.
 */
package com.velbevik.show;

import com.arcsoft.show.engine.HairGroup;
import com.velbevik.show.widget.HairColorBar;

class HairColorListener implements HairColorBar.OnClickListener {
	final HairActivity activity;

	HairColorListener(HairActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onColorSelected(HairGroup.HairColor color) {
		if (activity.templateInfo != null) {
			activity.templateInfo.setColor(color.getColor());
			activity.templateInfo.setColorIconId(color.getIconId());
			activity.storeTemplate(activity.templateInfo);
			// applyUi is false, so the color item and slide layout are left as they are.
			activity.applyHairTemplate(activity.templateInfo, false);
		}
	}

	@Override
	public void onClose() {
		if (activity.isColorBarShown()) {
			activity.hideColorPanel(true);
		}
	}
}

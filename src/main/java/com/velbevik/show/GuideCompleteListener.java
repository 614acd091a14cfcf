/*
 * When a guide page finishes, shows the hair move guide, but only the first time, because the
 * Config flag is cleared first.
 */
package com.velbevik.show;

import com.velbevik.show.view.GuidePage;

class GuideCompleteListener implements GuidePage.OnGuideListener {
	final HairActivity activity;

	GuideCompleteListener(HairActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGuideFinished() {
		Config config = Config.getInstance();
		if (config.isFirstHairMove()) {
			config.setFirstHairMove(false);
			activity.moveGuidePage.show();
		}
	}
}

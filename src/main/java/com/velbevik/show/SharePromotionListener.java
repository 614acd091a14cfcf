/*
 * When enabled, a click logs a generic and a per-type analytics event, then opens the configured
 * action URL, first as a scheme and otherwise through loadPromotion.
 */
package com.velbevik.show;

import android.view.View;

import com.velbevik.show.utils.SchemeUtils;
import com.umeng.analytics.MobclickAgent;

class SharePromotionListener implements View.OnClickListener {
	final ShareActivity activity;
	private final boolean enabled;
	
	SharePromotionListener(ShareActivity activity, boolean enabled) {
		this.activity = activity;
		this.enabled = enabled;
	}
	
	@Override
	public void onClick(View v) {
		if (enabled) {
			MobclickAgent.onEvent(activity, "activity_click");
			String event = null;
			// Types 1, 2, 3, 5, 8 and 9 have event names; other types leave event null.
			switch (activity.actionType) {
			case 1:
				event = "selfcapture_promotion";
				break;
			case 2:
				event = "beautify_promotion";
				break;
			case 3:
				event = "makeup_promotion";
				break;
			case 5:
				event = "pintu_promotion";
				break;
			case 8:
				event = "hair_promotion";
				break;
			case 9:
				event = "landscape_promotion";
				break;
			}
			MobclickAgent.onEvent(activity, event);
			String schemeUrl = Config.getInstance().getActionUrl();
			boolean handleSchemeSucceed = SchemeUtils.handleScheme(activity, schemeUrl);
			
			// If handleScheme returns false, the same URL is read from Config again and handed to
			// loadPromotion.
			if (!handleSchemeSucceed) {
				activity.loadPromotion(Config.getInstance().getActionUrl());
			}
		}
	}
}

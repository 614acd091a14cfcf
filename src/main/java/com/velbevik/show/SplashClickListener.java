/*
 * Splash tap handler that acts only while the promotion is valid. It logs the overall_splashclick
 * event, calls goToStart(true), and removes any pending message 1 so SplashHandler does not also
 * start or show the welcome pager.
 */
package com.velbevik.show;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class SplashClickListener implements View.OnClickListener {
	final LaunchActivity activity;
	
	SplashClickListener(LaunchActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v) {
        Config config = Config.getInstance();
        if (config.getPromotionValid()) {
            MobclickAgent.onEvent(activity, "overall_splashclick");
            activity.goToStart(true);
            activity.handler.removeMessages(1);
        }
    }
}

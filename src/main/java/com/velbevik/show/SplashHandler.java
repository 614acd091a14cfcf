/*
 * Handler for LaunchActivity's splash steps: message 1 shows the welcome pager when
 * downloadAppEnabled is set and otherwise calls goToStart(false); message 2 shows the promotion;
 * others are ignored.
 */
package com.velbevik.show;

import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler {
	final LaunchActivity activity;
	
	SplashHandler(LaunchActivity activity) {
		this.activity = activity;
	}
	
	@Override
        public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            if (activity.downloadAppEnabled) {
                activity.showWelcomePager();
            } else {
                activity.goToStart(false);
            }
            break;
        case 2:
            activity.showPromotion();
            break;
        default:
            break;
        }
    }

}

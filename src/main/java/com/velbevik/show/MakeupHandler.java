/*
 * Handler for MakeupActivity messages: what 0 finishes the activity, what 1 hides the scroll bar
 * if there is one, and other codes are ignored after the base handleMessage runs.
 */
package com.velbevik.show;

import android.os.Handler;
import android.os.Message;

class MakeupHandler extends Handler {
	final MakeupActivity activity;
	
	MakeupHandler(MakeupActivity activity) {
		this.activity = activity;
	}
	
	@Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    activity.finish();
                    break;

                case 1:
                    // The null check lets a hide message arrive before the bar exists.
                    if (activity.scrollBar != null) {
                        activity.scrollBar.hide();
                    }
                    break;

                default:
                    break;
            }
        }
}

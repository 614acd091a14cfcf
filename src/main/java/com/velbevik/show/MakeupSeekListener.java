/*
 * Passes each ScrollBar seek value to MakeupActivity.onIntensityChanged and always returns true.
 */
package com.velbevik.show;

import com.velbevik.show.view.ScrollBar;

class MakeupSeekListener implements ScrollBar.OnSeekListener {
	final MakeupActivity activity;
	
	MakeupSeekListener(MakeupActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public boolean onSeek(int value) {
        activity.onIntensityChanged(value);
        return true;
    }
}

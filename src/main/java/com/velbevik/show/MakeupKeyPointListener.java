package com.velbevik.show;

import com.velbevik.show.view.KeyPointBar;

/**
 * Maps key point bar events onto MakeupActivity: selecting an index focuses that key point, cancel
 * calls cancelFineTune, and ok calls applyFineTune.
 */
class MakeupKeyPointListener implements KeyPointBar.OnKeyPointBarListener {
	final MakeupActivity activity;
	
	MakeupKeyPointListener(MakeupActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onPointSelected(int index) {
        activity.focusKeyPoint(index);
    }

    @Override
    public void onCancel() {
        activity.cancelFineTune();
    }

    @Override
    public void onOk() {
        activity.applyFineTune();
    }
}

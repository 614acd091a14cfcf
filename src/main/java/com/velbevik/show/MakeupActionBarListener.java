package com.velbevik.show;

import com.velbevik.show.view.FeatureActionBar;

/**
 * Maps the action bar's cancel and ok to onActionBarClick with false and true.
 */
class MakeupActionBarListener implements FeatureActionBar.OnActionBarListener {
	final MakeupActivity activity;
	
	MakeupActionBarListener(MakeupActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onCancel() {
        activity.onActionBarClick(false);
    }

    @Override
    public void onOk() {
        activity.onActionBarClick(true);
    }
}

package com.velbevik.show;

import com.velbevik.show.view.FeatureActionBar;

/**
 * Maps the action bar's cancel and ok to closeFeatureView with false and true.
 */
class MakeupActionBarListener implements FeatureActionBar.OnActionBarListener {
	final MakeupActivity activity;
	
	MakeupActionBarListener(MakeupActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onCancel() {
        activity.closeFeatureView(false);
    }

    @Override
    public void onOk() {
        activity.closeFeatureView(true);
    }
}

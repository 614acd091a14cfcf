/*
 * Forwards a color click position to MakeupActivity.selectFeatureTemplates and returns that
 * method's boolean to the action bar unchanged.
 */
package com.velbevik.show;

import com.velbevik.show.view.FeatureActionBar;

class MakeupColorListener implements FeatureActionBar.OnClickColorListener {
	final MakeupActivity activity;
	
	MakeupColorListener(MakeupActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public boolean onColorClick(int position) {
        return activity.selectFeatureTemplates(position);
    }
}

/*
 * Forwards a template click position to MakeupActivity.showTemplateBar and returns its boolean
 * result to the action bar.
 */
package com.velbevik.show;

import com.velbevik.show.view.FeatureActionBar;

class MakeupTemplateListener implements FeatureActionBar.OnClickTemplateListener {
	final MakeupActivity activity;
	
	MakeupTemplateListener(MakeupActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public boolean onTemplateClick(int position) {
        return activity.showTemplateBar(position);
    }
}

/*
 * Click handler for the makeup bottom item. When canOperate allows it, a checked item resets the
 * panels and an unchecked one opens the feature selector for "Flash".
 */
package com.velbevik.show;

import android.view.View;

import com.velbevik.show.widget.MakeupBottomItem;

class MakeupItemClickListener implements View.OnClickListener {
	final MakeupActivity activity;
	
	MakeupItemClickListener(MakeupActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v) {
        if(!activity.canOperate()) {
            return;
        }
        // The cast fails with ClassCastException if this listener is set on any view that is not a
        // MakeupBottomItem.
        MakeupBottomItem item = (MakeupBottomItem) v;
        if (item != null) {
            if (item.isChecked()) {
                activity.resetPanels();
            } else {
                activity.showFeatureSelector("Flash");
            }
        }
    }
}

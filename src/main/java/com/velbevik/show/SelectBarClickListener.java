/*
 * Forwards makeup select bar events to the activity. Group changes switch the active feature. Item
 * taps store their unlock details in the activity's fields before the unlock page for that item is
 * requested. Feature and style changes go to the activity's handlers, and a style change also
 * refreshes the flash item's star.
 */
package com.velbevik.show;

import android.view.View;
import android.widget.LinearLayout;

import com.arcsoft.show.engine.Features;
import com.arcsoft.show.engine.MakeupGroup;
import com.arcsoft.show.engine.Style;
import com.velbevik.show.widget.MakeupSelectBar;

class SelectBarClickListener implements MakeupSelectBar.OnClickListener {
    final MakeupActivity activity;

    SelectBarClickListener(MakeupActivity makeupactivity) {
        this.activity = makeupactivity;
    }

    @Override
    public void onGroupChanged(String s) {
        // A null or empty group name is ignored, so switchFeature is called only with a real name.
        if (s != null && s.length() != 0)
            activity.switchFeature(s);
    }

    @Override
    public void onStyleItemClicked(String s, String s1, int i, View view, LinearLayout linearlayout) {
        // Style items carry no MakeupGroup, so unlockGroup is not set here and keeps whatever
        // value it already had.
        activity.unlockFeature = s1;
        activity.unlockIndex = i;
        activity.unlockTargetView = view;
        activity.unlockContainer = linearlayout;
        activity.showUnlockPageFor(s);
    }

    @Override
    public void onEntryItemClicked(String s, String s1, int i, View view,
                  MakeupGroup makeupgroup, LinearLayout linearlayout) {
        // All five unlock fields are set before showUnlockPageFor is called, so they describe this
        // item when it is called.
        activity.unlockFeature = s1;
        activity.unlockIndex = i;
        activity.unlockTargetView = view;
        activity.unlockGroup = makeupgroup;
        activity.unlockContainer = linearlayout;
        activity.showUnlockPageFor(s);
    }

    @Override
    public void onFeatureChanged(Features.FeatureBase featurebase, int i,
                  boolean flag) {
        activity.onFeatureChanged(featurebase, i, flag);
    }

    @Override
    public void onStyleChanged(Style style) {
        activity.updateStyleUi(style);
        // The flash item may not exist, and its star is refreshed only when it does.
        if (activity.flashItem != null) activity.flashItem.refreshStar(activity);
    }

    @Override
    public void onClearRequested() {
        // A clear request shows the introduction's detail view, but only when an introduction
        // exists.
        if (activity.introduction != null) activity.introduction.showDetail();
    }
}

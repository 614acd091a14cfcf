/*
 * Handles taps on the makeup bottom bar, a row of MakeupBottomItem children whose tags hold
 * FeatureStore.FeatureItem values. Tapping the item that is already checked calls resetPanels.
 * Tapping any other item opens that feature's selector and moves the checked state to the tapped
 * position.
 */
package com.velbevik.show;

import android.view.View;
import android.view.ViewGroup;

import com.arcsoft.show.engine.FeatureStore;
import com.velbevik.show.widget.MakeupBottomBar;
import com.velbevik.show.widget.MakeupBottomItem;

class BottomBarClickListener implements MakeupBottomBar.OnClickListener {
    final MakeupActivity activity;

    BottomBarClickListener(MakeupActivity makeupactivity) {
        this.activity = makeupactivity;
    }

    @Override
    public void onItemClick(View view, ViewGroup viewgroup, int i) {
        // Taps are ignored while the activity reports it cannot operate.
        if (activity.canOperate()) {
            MakeupBottomItem makeupbottomitem = (MakeupBottomItem) view;
            if (makeupbottomitem != null) {
                FeatureStore.FeatureItem featureitem = (FeatureStore.FeatureItem) view
                        .getTag();
                // currentFeature changes only when the tapped view carries a feature tag;
                // otherwise it keeps its previous value.
                if (featureitem != null) activity.currentFeature = featureitem.name;
                activity.introduction.hide();
                // A second tap on the checked item goes to resetPanels instead of reopening the
                // selector, and the checked states of the bar are left alone here.
                if (makeupbottomitem.isChecked())
                    activity.resetPanels();
                else {
                    activity.showFeatureSelector(featureitem.name);
                    // Every child is cast to MakeupBottomItem, so the bar must hold only those
                    // items. For example, with four children and i = 2, only child 2 ends up
                    // checked and children 0, 1 and 3 are unchecked.
                    for (int j = 0; j < viewgroup.getChildCount(); j++) {
                        MakeupBottomItem child = (MakeupBottomItem) viewgroup
                                .getChildAt(j);
                        child.setChecked(j == i);
                    }

                }
            }
        }
    }
}

/*
 * Forwards eyebrow panel events from EyeBrowLayout to the activity. It keeps the activity's scroll
 * bar and its eyeBrowEnabled flag in step with the panel. It also stores the tapped group's unlock
 * details in the activity's fields before the unlock page is requested. Feature and style changes
 * are passed through to the activity's own handlers.
 */
package com.velbevik.show;

import android.view.View;
import android.widget.LinearLayout;

import com.arcsoft.show.engine.Features;
import com.arcsoft.show.engine.MakeupGroup;
import com.arcsoft.show.engine.Style;
import com.velbevik.show.view.EyeBrowLayout;
import com.velbevik.show.view.NewScrollBar;

class EyeBrowChangeListener implements EyeBrowLayout.OnEyeBrowListener {
    final MakeupActivity activity;

    EyeBrowChangeListener(MakeupActivity makeupactivity) {
        this.activity = makeupactivity;
    }

    @Override
    public void onVisibilityChanged(boolean flag) {
        // The scroll bar is shown only when the panel becomes visible and a bar exists, but
        // eyeBrowEnabled is set to true in every case.
        if (flag && activity.scrollBar != null) activity.scrollBar.show();
        activity.eyeBrowEnabled = true;
    }

    @Override
    public void onFeatureChanged(Features.FeatureBase featurebase, int i,
                  boolean flag) {
        activity.onFeatureChanged(featurebase, i, flag);
    }

    @Override
    public void onStyleSelected(Style style) {
        activity.updateStyleUi(style);
    }

    @Override
    public void onScrollChanged(NewScrollBar newscrollbar) {
        // A bar still animating can't hide yet, so the hide is retried 350 ms later.
        if (activity.scrollBar != null && !activity.scrollBar.isReady())
            activity.handler.sendEmptyMessageDelayed(1, 350L);
        else if (activity.scrollBar != null)
            activity.scrollBar.hide();
        // Scrolling always clears eyeBrowEnabled, whether the bar was hidden now or the hide was
        // deferred.
        activity.eyeBrowEnabled = false;
    }

    @Override
    public void onGroupSelected(String s, String s1, int i, View view,
                  MakeupGroup makeupgroup, LinearLayout linearlayout) {
        // All five unlock fields are filled before showUnlockPageFor is called, so they hold this
        // selection when the page for s is requested.
        activity.unlockFeature = s1;
        activity.unlockIndex = i;
        activity.unlockTargetView = view;
        activity.unlockGroup = makeupgroup;
        activity.unlockContainer = linearlayout;
        activity.showUnlockPageFor(s);
    }

    @Override
    public boolean onTemplateSelected(int i) {
        // The chosen template index is passed on as a thickness value, and true is always returned
        // to mark the event as handled.
        activity.onThicknessChanged(i);
        return true;
    }
}

/*
 * Click handler that switches the owning BeautyActivity into key-point mode whenever the attached
 * view is tapped.
 */
package com.velbevik.show;

import android.view.View;

class BeautyClickListener implements View.OnClickListener
{
    final BeautyActivity activity;

    BeautyClickListener( BeautyActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick( View v )
    {
        activity.enterKeyPointMode();
    }
}

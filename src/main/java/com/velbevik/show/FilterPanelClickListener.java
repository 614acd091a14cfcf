/*
 * Opens the filter bar and shows the strength bar only when a filter other than index 0 is active,
 * matching what FilterApplyRunnable does after rendering.
 */
package com.velbevik.show;

import android.view.View;

class FilterPanelClickListener implements View.OnClickListener
{
    final FaceBeautifyActivity activity;

    FilterPanelClickListener( FaceBeautifyActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick( View v )
    {
        activity.filterBar.show();
        if ( activity.currentFilter == 0 )
        {
            activity.scrollBar.hide();
        }
        else
        {
            activity.scrollBar.show();
        }
    }
}

/*
 * Click handler that sends a tap on its view to DetectActivity.onBackPressed, so it acts like the
 * system back key.
 */
package com.velbevik.show;

import android.view.View;

class DetectBackClickListener implements View.OnClickListener
{
    final DetectActivity activity;

    DetectBackClickListener( DetectActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick( View v )
    {
        activity.onBackPressed();
    }
}

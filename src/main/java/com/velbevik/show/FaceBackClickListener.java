/*
 * Click handler that forwards a tap on its view to FaceBeautifyActivity.onBackPressed, giving the
 * same behaviour as the back key.
 */
package com.velbevik.show;

import android.view.View;

class FaceBackClickListener implements android.view.View.OnClickListener
{
    final FaceBeautifyActivity activity;

    FaceBackClickListener( FaceBeautifyActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick( View v )
    {
        activity.onBackPressed();
    }
}

/*
 * Engine callback that forwards the processed bitmap to the UI thread, where DetectResultRunnable
 * stores it and either finishes or downloads the college template's makeup.
 */
package com.velbevik.show;

import android.graphics.Bitmap;

import com.arcsoft.show.engine.Engine;

class DetectProcessListener implements Engine.OnProcessListener
{
    final DetectActivity activity;

    DetectProcessListener( DetectActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onProcessed( Bitmap bitmap )
    {
        activity.runOnUiThread( new DetectResultRunnable( this, bitmap ) );
    }
}

/*
 * Engine callback for a hair template run: it keeps the template chosen at creation and hands it,
 * with the processed bitmap, to HairResultRunnable on the UI thread.
 */
package com.velbevik.show;

import android.graphics.Bitmap;

import com.arcsoft.show.engine.Engine;
import com.velbevik.show.database.data.HairTemplateInfo;

class HairProcessListener implements Engine.OnProcessListener
{
    private final HairTemplateInfo template;
    final DetectActivity activity;

    HairProcessListener( DetectActivity activity, HairTemplateInfo template )
    {
        this.activity = activity;
        this.template = template;
    }

    @Override
    public void onProcessed( Bitmap bitmap )
    {
        activity.runOnUiThread( new HairResultRunnable( this, template, bitmap ) );
    }
}

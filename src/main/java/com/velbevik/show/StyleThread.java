/*
 * Loads the style named by the activity's styleName and inputPath off the UI thread, stores it in
 * activity.style and then sends message 4 if the handler still exists.
 */
package com.velbevik.show;

import com.arcsoft.show.engine.Style;

class StyleThread extends Thread
{
    final DetectActivity activity;

    StyleThread( DetectActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.style = new Style( activity, null, activity.inputPath, 0, activity.styleName,
                false );
        activity.style.load();
        if ( activity.handler != null )
        {
            activity.handler.sendEmptyMessage( 4 );
        }
    }
}

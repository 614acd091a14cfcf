/*
 * Feeds every touch on its view into the activity's GestureDetector and always consumes the event.
 * An IllegalArgumentException from the detector is logged and dropped, so it does not escape the
 * touch path.
 */
package com.velbevik.show;

import android.view.MotionEvent;
import android.view.View;

class FaceTouchListener implements View.OnTouchListener
{
    final FaceBeautifyActivity activity;

    FaceTouchListener( FaceBeautifyActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch( View view, MotionEvent event )
    {
        try
        {
            activity.gestureDetector.onTouchEvent( event );
        }
        catch ( IllegalArgumentException e )
        {
            e.printStackTrace();
        }

        return true;
    }
}

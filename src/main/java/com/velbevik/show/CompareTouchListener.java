/*
 * Press-and-hold comparison: while the view is held down, the face view shows the original bitmap,
 * and releasing it puts the result bitmap back, with the view's selected state following the
 * press.
 */
package com.velbevik.show;

import android.view.MotionEvent;
import android.view.View;

class CompareTouchListener implements View.OnTouchListener
{
    final FaceBeautifyActivity activity;

    CompareTouchListener( FaceBeautifyActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch( View view, MotionEvent event )
    {
        switch ( event.getAction() )
        {
            case MotionEvent.ACTION_DOWN:
                view.setSelected( true );
                view.invalidate();
                activity.faceView.setFaceBitmap( activity.originalBitmap );
                break;
            case MotionEvent.ACTION_UP:
                view.setSelected( false );
                view.invalidate();
                activity.faceView.setFaceBitmap( activity.resultBitmap );
                break;
        }
        // Returning true consumes the down event, which is what lets this view receive the
        // matching ACTION_UP.
        return true;
    }
}

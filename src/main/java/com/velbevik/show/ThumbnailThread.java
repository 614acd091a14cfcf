/*
 * Loads the three shine drawables off the UI thread and sends each bitmap to the handler as
 * message 0, 1 or 2, matching its index in SHINE_DRAWABLES.
 */
package com.velbevik.show;

class ThumbnailThread extends Thread
{
    final FaceBeautifyActivity activity;

    ThumbnailThread( FaceBeautifyActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        for ( int i = 0; i < 3; i++ )
        {
            activity.handler.obtainMessage( i,
                    activity.loadRawBitmap( FaceBeautifyActivity.SHINE_DRAWABLES[ i ] ) )
                    .sendToTarget();
        }
        super.run();
    }
}

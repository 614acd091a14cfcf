/*
 * Handles the server's detection reply for DetectActivity. It passes two values fixed at creation,
 * plus the returned result code and buffer, into runEngineTrack.
 */
package com.velbevik.show;

import com.velbevik.show.server.DetectHttpClient;

class DetectResponseListener implements DetectHttpClient.OnDetectListener
{
    private final int first;
    private final int second;
    final DetectActivity activity;

    DetectResponseListener( DetectActivity activity, int first, int second )
    {
        this.activity = activity;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onDetectResult( int result, byte[] buffer )
    {
        // The reply counts only while message 2 is still queued. Removing it first means only one
        // of the two paths goes on, and a late reply is ignored.
        if ( activity.handler != null && activity.handler.hasMessages( 2 ) )
        {
            activity.handler.removeMessages( 2 );
            activity.runEngineTrack( first, second, result, buffer );
            activity.continueOrDelay();
        }
    }
}

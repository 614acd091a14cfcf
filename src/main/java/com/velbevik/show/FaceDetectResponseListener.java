/*
 * Applies the server's detection reply to FaceBeautifyActivity, passing two values fixed at
 * creation plus the result code and buffer. applyEngineResult runs on whichever thread delivers
 * the reply; only the follow-up FaceDetectDoneRunnable is posted to the activity's handler.
 */
package com.velbevik.show;

import com.velbevik.show.server.DetectHttpClient;

class FaceDetectResponseListener implements DetectHttpClient.OnDetectListener
{
    private final int first;
    private final int second;
    final FaceBeautifyActivity activity;

    FaceDetectResponseListener( FaceBeautifyActivity activity, int first, int second )
    {
        this.activity = activity;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onDetectResult( int result, byte[] buffer )
    {
        activity.applyEngineResult( first, second, result, buffer );
        activity.handler.post( new FaceDetectDoneRunnable( this ) );
    }
}

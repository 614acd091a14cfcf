/*
 * Posted after a detection reply is applied: it dismisses the progress indicator and calls
 * switchLevel(1).
 */
package com.velbevik.show;

class FaceDetectDoneRunnable implements Runnable
{
    final FaceDetectResponseListener owner;

    FaceDetectDoneRunnable( FaceDetectResponseListener owner )
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.activity.dismissProgress();
        owner.activity.switchLevel( 1 );
    }
}

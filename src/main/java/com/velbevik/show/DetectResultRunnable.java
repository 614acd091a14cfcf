package com.velbevik.show;

import android.graphics.Bitmap;

class DetectResultRunnable implements Runnable
{
    private final Bitmap bitmap;
    final DetectProcessListener owner;

    DetectResultRunnable( DetectProcessListener owner, Bitmap bitmap )
    {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run()
    {
        // styling is cleared before branching so either path leaves the activity out of the
        // styling state.
        owner.activity.resultBitmap = bitmap;
        owner.activity.styling = false;

        // With a college template its hair setting is downloaded next; finishing happens later
        // through that download path.
        if ( owner.activity.collegeTemplate != null )
        {
            owner.activity.downloadSecondaryMakeup( owner.activity.collegeTemplate.getMakeupurl() );
        }
        else
        {
            owner.activity.finishWithResult();
        }
    }
}

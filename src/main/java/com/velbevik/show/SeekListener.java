/*
 * Strength bar callback that reblends the filter overlay through applyAlpha at each new progress
 * value and reports the seek as handled.
 */
package com.velbevik.show;

import com.velbevik.show.view.ScrollBar;

class SeekListener implements ScrollBar.OnSeekListener
{
    final FaceBeautifyActivity activity;

    SeekListener( FaceBeautifyActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public boolean onSeek( int progress )
    {
        activity.applyAlpha( progress );
        return true;
    }
}

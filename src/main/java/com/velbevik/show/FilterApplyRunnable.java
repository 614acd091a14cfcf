/*
 * Installs a freshly rendered filter bitmap as the overlay. Filter 0 hides the strength bar. For
 * any other filter the bar is shown and reset to 70, and applyAlpha(70) blends the overlay. When
 * the bar is hidden, the bitmap becomes the result directly.
 */
package com.velbevik.show;

import android.graphics.Bitmap;

class FilterApplyRunnable implements Runnable
{
    private final Bitmap bitmap;
    final FaceBeautifyActivity activity;

    FilterApplyRunnable( FaceBeautifyActivity activity, Bitmap bitmap )
    {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run()
    {
        if ( activity.currentFilter == 0 )
        {
            activity.scrollBar.hide();
        }
        else
        {
            activity.scrollBar.show();
        }
        activity.overlayBitmap = bitmap;
        if ( activity.scrollBar != null && activity.scrollBar.isShowing() )
        {
            activity.scrollBar.setProgress( 70 );
            activity.applyAlpha( 70 );
        }
        else
        {
            activity.resultBitmap = bitmap;
            activity.faceView.setFaceBitmap( bitmap );
        }
    }
}

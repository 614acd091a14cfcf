/*
 * Background render of one beauty level for FaceBeautifyActivity. It copies the original into
 * workBitmap, then renders a style plus soft focus if a face was detected, or runs plain skin
 * smoothing if not. Parameters come from the activity's static tables by level index. It then
 * saves the level, reapplies the current filter and sends message 3 so the handler shows the
 * result.
 */
package com.velbevik.show;

import android.graphics.Bitmap;

import com.arcsoft.show.engine.Engine;
import com.arcsoft.show.engine.SkinSoft;
import com.arcsoft.show.engine.Style;

class SkinSoftThread extends Thread
{
    /**
     * Level index; it must be within PROGRESS_LABELS and every SkinSoft parameter table read
     * below.
     */
    private final int index;
    final FaceBeautifyActivity activity;

    SkinSoftThread( FaceBeautifyActivity activity, int index )
    {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run()
    {
        if ( activity.originalBitmap != null )
        {
            // copy with true yields a mutable bitmap for the in-place engine calls, leaving
            // originalBitmap untouched for comparison.
            activity.workBitmap = activity.originalBitmap.copy( Bitmap.Config.ARGB_8888, true );
            if ( activity.faceDetected )
            {
                Style style = new Style( activity, 0, 0, 0,
                        FaceBeautifyActivity.PROGRESS_LABELS[ index ], false );
                style.load();
                Engine.getInstance().renderStyle( activity.workBitmap, 0, false, style );

                SkinSoft.Soft_Focus( null, FaceBeautifyActivity.EYE_ENLARGE_PERCENTS[ index ], 3,
                        100 );
            }
            else
            {
                SkinSoft.Skin_Soft( activity.workBitmap,
                        FaceBeautifyActivity.SKIN_SMOOTH_RADII[ index ],
                        FaceBeautifyActivity.SKIN_SMOOTH_SIGMAS[ index ],
                        FaceBeautifyActivity.SKIN_TONE_WEIGHTS[ index ],
                        FaceBeautifyActivity.SKIN_TONE_GAINS[ index ],
                        FaceBeautifyActivity.EYE_ENLARGE_PERCENTS[ index ] );
            }

            activity.saveLevelFile( index );
            activity.applyFilter( activity.currentFilter );
            activity.handler.sendEmptyMessage( 3 );
        }
    }
}

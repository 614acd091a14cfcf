/*
 * UI-thread message handler for FaceBeautifyActivity. Message 3, which SkinSoftThread sends after
 * rendering a level, shows the result bitmap, hides the progress layout and plays the shine
 * animation while isClosed is set. Messages 0 to 2 come from ThumbnailThread and carry bitmaps for
 * the shine image views.
 */
package com.velbevik.show;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

class FaceBeautifyHandler extends Handler
{
    final FaceBeautifyActivity activity;

    FaceBeautifyHandler( FaceBeautifyActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage( Message msg )
    {
        if ( msg.what == 3 )
        {
            activity.faceView.setFaceBitmap( activity.resultBitmap );
            activity.progressLayout.setVisibility( View.GONE );
            if ( activity.isClosed )
            {
                activity.animateShine( new ImageView[] { activity.shine1View, activity.shine2View,
                        activity.shine3View } );
                // Clearing isClosed keeps later renders from replaying the shine animation until
                // something sets the flag again.
                activity.isClosed = false;
            }
        }
        else
        {
            // Thumbnail messages without a bitmap are ignored.
            if ( msg.obj == null )
            {
                return;
            }
            switch ( msg.what )
            {
                case 0:
                    activity.shine1View.setImageBitmap( (Bitmap) msg.obj );
                case 1:
                    activity.shine2View.setImageBitmap( (Bitmap) msg.obj );
                case 2:
                    activity.shine3View.setImageBitmap( (Bitmap) msg.obj );
                default:
            }
        }
        super.handleMessage( msg );
    }
}

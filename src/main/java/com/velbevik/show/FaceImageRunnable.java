/*
 * UI-thread step after the photo loads in FaceBeautifyActivity. With a bitmap, it becomes the
 * original and is shown, face detection runs and its outcome is logged, and then level 1 is
 * selected. Without one, a toast reports the failure and the activity finishes.
 */
package com.velbevik.show;

import android.graphics.Bitmap;
import android.view.View;

import com.velbevik.show.utils.CommonUtils;
import com.umeng.analytics.MobclickAgent;

class FaceImageRunnable implements Runnable
{
    private final Bitmap bitmap;
    final FaceImageListener owner;

    FaceImageRunnable( FaceImageListener owner, Bitmap bitmap )
    {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run()
    {
        if ( bitmap != null )
        {
            owner.activity.originalBitmap = bitmap;
            owner.activity.faceView.setFaceBitmap( owner.activity.originalBitmap );
            owner.activity.faceView.setVisibility( View.VISIBLE );

            // faceDetected steers later rendering: SkinSoftThread uses style rendering when it is
            // true and plain skin smoothing when it is false.
            owner.activity.faceDetected = owner.activity.detectFaces();
            MobclickAgent.onEvent( owner.activity, owner.activity.faceDetected ? "selfcapture_fdsuccess" : "selfcapture_fdfailed" );

            owner.activity.progressLayout.setVisibility( View.GONE );
            owner.activity.switchLevel( 1 );
        }
        else
        {
            owner.activity.progressLayout.setVisibility( View.GONE );
            CommonUtils.showToast( owner.activity, owner.activity
                    .getString( R.string.face_detect_open_failed ) );
            owner.activity.finish();
        }
    }
}

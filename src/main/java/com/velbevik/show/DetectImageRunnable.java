/*
 * UI-thread follow-up to image loading for DetectActivity. It dismisses the progress dialog, then
 * either starts face detection on the loaded bitmap or reports the failure and closes the
 * activity.
 */
package com.velbevik.show;

import android.graphics.Bitmap;
import android.view.View;

import com.velbevik.show.utils.CommonUtils;

class DetectImageRunnable implements Runnable
{
    private final Bitmap bitmap;
    final DetectImageListener owner;

    DetectImageRunnable( DetectImageListener owner, Bitmap bitmap )
    {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run()
    {
        if ( owner.activity.progressDialog != null )
        {
            // Any exception from dismiss is only logged, and the field is nulled either way, so a
            // later run does not touch the same dialog.
            try
            {
                owner.activity.progressDialog.dismiss();
            }
            catch ( Exception e )
            {
                e.printStackTrace();
            }
            owner.activity.progressDialog = null;
        }
        if ( bitmap != null )
        {
            owner.activity.faceView.setVisibility( View.VISIBLE );
            owner.activity.showScanning();
            owner.activity.detectFace( bitmap );
        }
        else
        {
            // A null bitmap means the image could not be opened, so the user gets a toast and the
            // screen closes.
            CommonUtils.showToast( owner.activity, owner.activity
                    .getString( R.string.face_detect_open_failed ) );
            owner.activity.finish();
        }
    }
}

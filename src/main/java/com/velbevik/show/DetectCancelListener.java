/*
 * Dialog cancel handler that finishes DetectActivity, so cancelling the dialog closes the whole
 * screen rather than returning to it.
 */
package com.velbevik.show;

import android.content.DialogInterface;

class DetectCancelListener implements DialogInterface.OnCancelListener
{
    final DetectActivity activity;

    DetectCancelListener( DetectActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onCancel( DialogInterface dialog )
    {
        activity.finish();
    }
}

/*
 * Confirming the exit dialog closes it and finishes DetectActivity, first setting result code 546
 * when the application's action type is 10.
 */
package com.velbevik.show;

import android.content.DialogInterface;

class ExitDialogClickListener implements android.content.DialogInterface.OnClickListener
{
    final DetectActivity activity;

    ExitDialogClickListener( DetectActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        dialog.dismiss();
        if ( ( (MyApplication) activity.getApplication() ).getActionType() == 10 )
        {
            activity.setResult( 546 );
        }
        activity.finish();
    }
}

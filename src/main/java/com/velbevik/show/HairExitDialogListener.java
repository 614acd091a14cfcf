/*
 * Dialog button handler that finishes HairActivity whichever button it is attached to, ignoring
 * the which argument.
 */
package com.velbevik.show;

import android.content.DialogInterface;

class HairExitDialogListener implements DialogInterface.OnClickListener
{
    final HairActivity activity;

    HairExitDialogListener( HairActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        activity.finish();
    }
}

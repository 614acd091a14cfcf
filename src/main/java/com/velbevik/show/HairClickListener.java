/*
 * Save button for HairActivity: when JUtils reports low storage it shows the SD card error, and
 * otherwise it calls saveAndShare.
 */
package com.velbevik.show;

import android.view.View;

import com.arcsoft.camera.systemmgr.JUtils;

class HairClickListener implements View.OnClickListener
{
    final HairActivity activity;

    HairClickListener( HairActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick( View v )
    {
        if ( JUtils.isStorageLow( true ) )
        {
            Common.showSdCardError( activity );
        }
        else
        {
            activity.saveAndShare();
        }
    }
}

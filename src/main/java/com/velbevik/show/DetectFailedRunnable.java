/*
 * Failure path for face detection that shows the failure dialog for every action type, unlike the
 * fallback variant, which may switch to manual points. It cancels pending message 1, hides
 * scanning, shows the dialog and logs an analytics event for action types 2, 3 and 8.
 */
package com.velbevik.show;

import com.umeng.analytics.MobclickAgent;

class DetectFailedRunnable implements Runnable
{
    final DetectActivity activity;

    DetectFailedRunnable( DetectActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        if ( activity.handler != null )
        {
            activity.handler.removeMessages( 1 );
            activity.hideScanning();
            activity.showDetectFailedDialog();

            int type = ( (MyApplication) activity.getApplication() ).getActionType();

            if ( type == 2 )
            {
                MobclickAgent.onEvent( activity, "beautify_fdfailed" );
            }
            else if ( type == 3 )
            {
                MobclickAgent.onEvent( activity, "makeup_fdfailed" );
            }
            else if ( type == 8 )
            {
                MobclickAgent.onEvent( activity, "hair_fdfailed" );
            }
        }
    }
}

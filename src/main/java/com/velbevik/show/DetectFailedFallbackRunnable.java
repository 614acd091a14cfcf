/*
 * Runs when face detection fails. It drops any pending message 1, hides the scanning indicator,
 * then picks a recovery by the application's action type. Type 10 gets the failure dialog. Every
 * other type falls back to manual point placement, and types 2, 3 and 8 also log their own
 * analytics event.
 */
package com.velbevik.show;

import com.umeng.analytics.MobclickAgent;

class DetectFailedFallbackRunnable implements Runnable
{
    final DetectActivity activity;

    DetectFailedFallbackRunnable( DetectActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // With no handler, nothing is done, not even hiding the scanning view.
        if ( activity.handler != null )
        {
            activity.handler.removeMessages( 1 );
            activity.hideScanning();

            int type = ( (MyApplication) activity.getApplication() ).getActionType();

            if ( type == 10 )
            {
                activity.showDetectFailedDialog();
            }
            else
            {
                activity.enterManualPoints();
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
}

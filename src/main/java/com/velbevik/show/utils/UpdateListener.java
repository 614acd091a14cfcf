/*
 * Handles an Umeng update check result for an activity. Status 0 starts downloading the update and
 * shows a start toast. Statuses 1 to 3 each show their own message toast. Any other status does
 * nothing.
 */
package com.velbevik.show.utils;

import android.app.Activity;
import android.widget.Toast;

import com.velbevik.show.R;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class UpdateListener
    implements UmengUpdateListener
{

    UpdateListener(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateResponse)
    {
        switch(updateStatus)
        {
        case 0:
            UmengUpdateAgent.startDownload(activity, updateResponse);
            // The literal 0 is Toast.LENGTH_SHORT.
            Toast.makeText(activity, R.string.start_download, 0).show();
            break;

        case 1:
            Toast.makeText(activity, R.string.not_update, 0).show();
            break;

        case 2:
            Toast.makeText(activity, R.string.err_not_wifi, 0).show();
            break;

        case 3:
            Toast.makeText(activity, R.string.err_time_out, 0).show();
            break;

        // Unknown status values are ignored without any message.
        default:
            break;
        }
    }

    private final Activity activity;
}

/*
 * UI-thread handler for the daily makeup list reply that ActivityRequestListener posts. On success
 * it clears the stored daily makeups through the activity's content resolver, then launches a
 * DailyMakeupDownloader for each returned entry.
 */
package com.velbevik.show.utils;

import android.app.Activity;

import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.server.data.GetMakeUpListRes;
import com.velbevik.show.server.data.MakeUpInfo;
import com.velbevik.show.theards.DailyMakeupDownloader;

import java.util.List;

class MakeUpListTask
    implements Runnable
{

    MakeUpListTask(ActivityRequestListener requestListener, int requestType, int statusCode, Object response, Activity activity)
    {
        listener = requestListener;
        this.requestType = requestType;
        this.statusCode = statusCode;
        this.response = response;
        this.activity = activity;
    }

    @Override
    public void run()
    {
        switch(requestType)
        {
        // Only request type 332 with status 200 and code 1 is handled; old daily makeups are
        // deleted first and one download thread starts per item. Nothing is deleted when the
        // list is missing.
        case 332:
            if(statusCode == 200)
            {
                // A response of any other class throws ClassCastException here, on the UI thread.
                GetMakeUpListRes res = (GetMakeUpListRes)response;
                if(res != null && res.getCode() == 1)
                {
                    List<MakeUpInfo> list = res.getList();
                    // An empty but non-null list still clears all daily makeups and starts no
                    // downloads.
                    if(list != null)
                    {
                        MKDataHelper.deleteAllDailyMakeups(activity.getContentResolver());
                        // The threads are started without waiting, so downloads finish after run
                        // returns and in no fixed order.
                        for(int i = 0; i < list.size(); i++)
                            (new DailyMakeupDownloader(activity, list.get(i))).start();
                    }

                }
            }
            break;

        default:
            break;
        }
    }

    final ActivityRequestListener listener;
    private final int requestType;
    private final int statusCode;
    private final Object response;
    private final Activity activity;
}

/*
 * Forwards RPC replies whose result code is nonzero to a MakeUpListTask, which runs on the given
 * activity's UI thread.
 */
package com.velbevik.show.utils;

import android.app.Activity;

import com.velbevik.show.server.RPCClient;

class ActivityRequestListener
    implements RPCClient.OnRequestListener
{

    ActivityRequestListener(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, int requestType, int rpcId, Object resultObj)
    {
        // A zero code is dropped here, so nothing is posted to the UI thread for it.
        if(resultCode != 0)
            activity.runOnUiThread(new MakeUpListTask(this, requestType, resultCode, resultObj, activity));
    }

    private final Activity activity;
}

/*
 * Passes RPC replies whose status code is nonzero to a HairPromotionTask on the given activity's
 * UI thread; zero-status replies are ignored.
 */
package com.velbevik.show.utils;

import android.app.Activity;

import com.velbevik.show.server.RPCClient;

class HairPromotionListener
    implements RPCClient.OnRequestListener
{

    HairPromotionListener(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(int statusCode, int requestType, int rpcId, Object response)
    {
        if(statusCode != 0)
            activity.runOnUiThread(new HairPromotionTask(this, requestType, statusCode, response));
    }

    private final Activity activity;
}

/*
 * Receives broadcasts but takes no action, since onReceive has an empty body.
 */
package com.arcsoft.camera365;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StartUpReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}

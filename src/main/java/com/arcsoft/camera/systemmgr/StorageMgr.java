/*
 * Registers one broadcast receiver for storage mount, unmount, eject and checking events and for
 * media scanner start and finish, on file: URIs. The registered flag keeps register and unregister
 * from running twice.
 */
package com.arcsoft.camera.systemmgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public class StorageMgr {

	IBase base = null;
	private IntentFilter filter = null;
	private boolean registered = false;
	private final BroadcastReceiver receiver = new StorageReceiver(this);

	public StorageMgr(IBase base) {
		this.base = base;
	}

	public void register(Context context) {
		if (!registered) {
			registered = true;
			if (filter == null) {
				filter = new IntentFilter("android.intent.action.MEDIA_MOUNTED");
				filter.addAction("android.intent.action.MEDIA_UNMOUNTED");
				filter.addAction("android.intent.action.MEDIA_SCANNER_STARTED");
				filter.addAction("android.intent.action.MEDIA_SCANNER_FINISHED");
				filter.addAction("android.intent.action.MEDIA_EJECT");
				filter.addAction("android.intent.action.MEDIA_CHECKING");

				// These storage broadcasts carry a file: data URI, and a filter with no data
				// scheme does not match intents that have data.
				filter.addDataScheme("file");
				context.registerReceiver(receiver, filter);
			}
		}
	}

	public void unregister(Context context) {
		if (registered) {
			registered = false;
			if (filter != null) {
				context.unregisterReceiver(receiver);
				filter = null;
			}
		}
	}

}

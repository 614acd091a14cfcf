/*
 * Maps media broadcasts to events on the manager's base: mounted gives 17, checking 18, scanner
 * started 19, unmounted 20 and scanner finished 21. Any other action sends nothing, and so does
 * any broadcast that arrives while base is null.
 */
package com.arcsoft.camera.systemmgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class StorageReceiver extends BroadcastReceiver {
    final StorageMgr mgr;

    StorageReceiver(StorageMgr mgr) {
        this.mgr = mgr;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each equals is called on the constant, so a null action matches nothing instead of
        // throwing.
        final String action = intent.getAction();
        if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
            if (mgr.base != null)
                mgr.base.handleEvent(17, null);
        } else if (Intent.ACTION_MEDIA_CHECKING.equals(action)) {
            if (mgr.base != null)
                mgr.base.handleEvent(18, null);
        } else if (Intent.ACTION_MEDIA_SCANNER_STARTED.equals(action)) {
            if (mgr.base != null)
                mgr.base.handleEvent(19, null);
        } else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
            if (mgr.base != null)
                mgr.base.handleEvent(20, null);
        } else if (Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action)) {
        	if (mgr.base != null)
        		mgr.base.handleEvent(21, null);
        }
    }
}

package com.arcsoft.camera.systemmgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Forwards battery broadcasts as event 1, but only when level or status actually changes.
 */
class BatteryReceiver extends BroadcastReceiver {
    final BatteryMgr mgr;

    BatteryReceiver(BatteryMgr mgr) {
        this.mgr = mgr;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 and BATTERY_STATUS_UNKNOWN stand in for extras missing from the broadcast.
        int level = intent.getIntExtra("level", -1);
        int status = intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN);

        // Identical repeats are dropped so listeners never see the same state twice.
        if (level == mgr.info.level && status == mgr.info.status)
            return;

        mgr.info.level = level;
        mgr.info.status = status;
        mgr.info.scale = intent.getIntExtra("scale", 1);

        if (mgr.base != null)
            mgr.base.handleEvent(1, mgr.info);
    }
}

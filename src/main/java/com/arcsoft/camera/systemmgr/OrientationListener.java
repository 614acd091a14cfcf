/*
 * Passes each orientation reading to the manager's base as event 49, skipping it while base is
 * null. The value is in degrees, or ORIENTATION_UNKNOWN when the device lies close to flat.
 */
package com.arcsoft.camera.systemmgr;

import android.content.Context;
import android.view.OrientationEventListener;

class OrientationListener extends OrientationEventListener {
    final OrientationMgr mgr;

    OrientationListener(OrientationMgr mgr, Context context) {
        super(context);
        this.mgr = mgr;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (mgr.base != null)
            mgr.base.handleEvent(49, orientation);
    }
}

/*
 * Runnable that closes the camera activity with RESULT_CANCELED and no result data; the manager's
 * context must be an Activity.
 */
package com.arcsoft.camera.modemgr;

import android.app.Activity;

class ActivityFinishRunnable implements Runnable {
    final CameraManager owner;

    ActivityFinishRunnable(CameraManager manager) {
        owner = manager;
    }

    @Override
    public void run() {
        ((Activity) owner.context).setResult(Activity.RESULT_CANCELED, null);
        ((Activity) owner.context).finish();
    }
}

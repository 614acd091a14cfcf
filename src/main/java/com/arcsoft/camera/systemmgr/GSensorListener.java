/*
 * Forwards each sensor reading's values array to the manager's callback as event 65, and sends
 * nothing while the callback is null; accuracy changes are ignored.
 */
package com.arcsoft.camera.systemmgr;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class GSensorListener implements SensorEventListener {
    final GSensorMgr mgr;

    GSensorListener(GSensorMgr mgr) {
        this.mgr = mgr;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (null != mgr.callback)
            mgr.callback.handleEvent(65, event.values);
    }
}

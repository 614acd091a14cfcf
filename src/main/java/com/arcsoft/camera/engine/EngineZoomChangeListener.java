/*
 * Passes each zoom step to the engine's zoom listener as the zoom value and whether zooming
 * stopped, dropping it when no listener is set.
 */
package com.arcsoft.camera.engine;

import android.hardware.Camera;

class EngineZoomChangeListener implements Camera.OnZoomChangeListener {
    final CameraEngine engine;
    EngineZoomChangeListener(CameraEngine e){
        engine = e;
    }
    @Override
    public void onZoomChange(int zoom, boolean stop, Camera camera) {
        if(engine.zoomChangeListener != null) {
            engine.zoomChangeListener.onZoomChanged(zoom,stop);
        }
    }
}

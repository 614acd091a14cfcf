/*
 * Routes every recorder message, result and argument into the engine's event-driven state change
 * and returns the engine's result.
 */
package com.arcsoft.camera.engine;

class EngineRecorderCallback implements MRecorder.IMRecorderCallback {
    final CameraEngine engine;

    EngineRecorderCallback(CameraEngine engine) {
        this.engine = engine;
    }

    @Override
    public int onMessage(int msg, Object result, int arg) {
        return engine.changedStateByEvent(msg, result, arg);
    }
}

/*
 * Callbacks for a countdown: its start, each tick with the seconds left, a cancel and the finish.
 */
package com.arcsoft.camera.timermgr;

public interface TimerCallback {

    void onStart();

    void onTick(int leftSeconds);

    void onCancel();

    void onFinish();
}

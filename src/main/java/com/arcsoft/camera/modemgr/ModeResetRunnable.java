/*
 * Runnable that stores the given mode as the current mode in the config manager, passing false. It
 * then sets config value 16777217 to false, which is the flag CameraMessageHandler raises around a
 * mode switch.
 */
package com.arcsoft.camera.modemgr;

class ModeResetRunnable implements Runnable {
    final CameraManager owner;
    private final int mode;

    ModeResetRunnable(CameraManager manager, int mode) {
        owner = manager;
        this.mode = mode;
    }

    @Override
    public void run() {
        owner.configMgr.updateCurrentMode(mode, false);
        owner.configMgr.setConfigValue(16777217, false);
    }
}

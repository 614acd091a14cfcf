/*
 * Posted to the UI handler when InitThread finishes. If styles were found and the activity was not
 * opened from an add-makeup path or its history, it opens the "Flash" feature selector.
 */
package com.velbevik.show;

class InitDoneRunnable implements Runnable {
    final InitThread initThread;
    private final boolean styleReady;

    InitDoneRunnable(InitThread initthread, boolean flag) {
        super();
        this.initThread = initthread;
        styleReady = flag;
    }

    @Override
    public void run() {
        if (styleReady && !initThread.activity.isFromAddMakeup
                && !initThread.activity.isFromAddMakeupHistory)
            initThread.activity.showFeatureSelector("Flash");
    }
}

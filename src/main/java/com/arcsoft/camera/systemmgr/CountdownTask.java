/*
 * Timer task that, while the manager has a base, stores its id in mgr.counter and posts a
 * PostRunnable to mgr.handler. With a repeat count of 0 it also removes its id from mgr.tasks.
 */
package com.arcsoft.camera.systemmgr;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
    final TimerMgr mgr;
    private final int timerId;
    private final int repeatCount;

    CountdownTask(TimerMgr mgr, int id, int count) {
        this.mgr = mgr;
        timerId = id;
        repeatCount = count;
    }

    @Override
    public void run() {
        // Locks on the manager so that counter and tasks are not changed at the same time by other
        // code holding the same lock.
        synchronized (mgr) {
            if (mgr.base != null) {
                mgr.counter = timerId;
                mgr.handler.post(new PostRunnable(this));
            }

            if (0 == repeatCount)
                mgr.tasks.remove(Integer.valueOf(timerId));
        }
    }
}

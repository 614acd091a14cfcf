/*
 * Runs on the handler's thread and calls base.handleEvent with whatever id mgr.counter holds when
 * it runs.
 */
package com.arcsoft.camera.systemmgr;

class PostRunnable implements Runnable {
    final CountdownTask task;

    PostRunnable(CountdownTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.mgr.base.handleEvent(task.mgr.counter, null);
    }
}

/*
 * Loads the engine's style samples, checks whether styles are available and loads the makeup icons
 * on a worker thread. It then posts the availability result to the activity's handler.
 */
package com.velbevik.show;

import com.arcsoft.show.engine.Engine;

class InitThread extends Thread {
    final MakeupActivity activity;

    InitThread(MakeupActivity makeupactivity) {
        super();
        this.activity = makeupactivity;
    }

    @Override
    public void run() {
        // The three engine calls run in this order on this thread, and the UI is not notified
        // until all of them have returned.
        Engine.getInstance().getStyleMgr().loadSamples(activity);
        boolean flag = Engine.getInstance()
                .getStyleMgr().checkStylesAvailable(activity);
        Engine.getInstance().getMakeupStore().loadIcons(activity);
        // The result goes through activity.handler, so InitDoneRunnable runs on that handler's
        // thread and not on this worker.
        activity.handler.post(new InitDoneRunnable(this, flag));
    }
}

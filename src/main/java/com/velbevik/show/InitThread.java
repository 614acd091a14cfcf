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
        Engine.getInstance().getStyleMgr().init(activity);
        boolean flag = Engine.getInstance()
                .getStyleMgr().loadStyles(activity);
        Engine.getInstance().getMakeupStore().load(activity);
        activity.handler.post(new InitDoneRunnable(this, flag));
    }
}

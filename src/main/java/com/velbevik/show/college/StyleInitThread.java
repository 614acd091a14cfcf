/*
 * Builds the activity's current Style from trymakeupMid and trymakeupFilename off the UI thread,
 * loads it, then signals the handler with message 100.
 */
package com.velbevik.show.college;

import com.arcsoft.show.engine.Style;

class StyleInitThread extends Thread {
    final CollegeTryActivity activity;

    StyleInitThread(CollegeTryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.currentStyle = new Style(this.activity, null, this.activity.trymakeupMid, 0, this.activity.trymakeupFilename, false);
        this.activity.currentStyle.load();
        // The message is sent only after load returns, so the handler sees a loaded currentStyle.
        this.activity.handler.sendEmptyMessage(100);
    }
}

/*
 * Handles a template list response on whatever thread it is posted to, acting only on msgWhat 204.
 * A GetTemplatesRes with code 1 replaces templateInfos, and any other code keeps the old list. If
 * rootLayout exists and a category is selected, message 3 is then sent to uiHandler.
 */
package com.velbevik.show.mosaic;

import com.velbevik.show.server.data.GetTemplatesRes;

class TemplatesResultRunnable implements Runnable{
    final PuzzleActivity activity;
    private final int msgWhat;
    private final Object obj;

    TemplatesResultRunnable(PuzzleActivity activity, int msgWhat, Object obj) {
        this.activity = activity;
        this.msgWhat = msgWhat;
        this.obj = obj;
    }

    @Override
    public void run() {
        switch (msgWhat) {
            case 204:
                Object res = obj;
                if (((GetTemplatesRes) res).getCode() == 1) {
                    activity.templateInfos = ((GetTemplatesRes) res).getList();
                }
                if (activity.rootLayout != null) {
                    if (activity.selectedTemplateId != -1) {
                        activity.uiHandler.sendEmptyMessage(3);
                    }
                }
                break;
        }
    }
}

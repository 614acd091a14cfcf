/*
 * Closes the save progress dialog on the UI thread after BitmapSaveThread hits an error while
 * writing.
 */
package com.velbevik.show;

class HideProgressRunnable implements Runnable {
    final BitmapSaveThread saveThread;

    HideProgressRunnable(BitmapSaveThread saveThread) {
        this.saveThread = saveThread;
    }

    @Override
    public void run() {
        saveThread.activity.dismissProgressDialog();
    }
}

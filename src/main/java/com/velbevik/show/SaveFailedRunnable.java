/*
 * Closes the save progress dialog on the UI thread after BitmapSaveThread logs a save failure.
 */
package com.velbevik.show;

class SaveFailedRunnable implements Runnable {
    final BitmapSaveThread saveThread;

    SaveFailedRunnable(BitmapSaveThread saveThread) {
        this.saveThread = saveThread;
    }

    @Override
    public void run() {
        saveThread.activity.dismissProgressDialog();
    }
}

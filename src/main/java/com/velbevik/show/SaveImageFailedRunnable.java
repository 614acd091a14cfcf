/*
 * UI-thread step posted by SaveImageThread when the save fails; it closes the progress indicator.
 */
package com.velbevik.show;

class SaveImageFailedRunnable implements Runnable {
    final SaveImageThread saveImageThread;

    SaveImageFailedRunnable(SaveImageThread saveimagethread) {
        this.saveImageThread = saveimagethread;
    }

    @Override
    public void run() {
        saveImageThread.activity.dismissProgress();
    }
}

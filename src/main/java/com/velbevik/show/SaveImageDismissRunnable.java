/*
 * UI-thread step that closes the progress indicator when SaveImageThread ends early.
 */
package com.velbevik.show;

class SaveImageDismissRunnable implements Runnable {
    final SaveImageThread saveImageThread;

    SaveImageDismissRunnable(SaveImageThread saveimagethread) {
        this.saveImageThread = saveimagethread;
    }

    @Override
    public void run() {
        saveImageThread.activity.dismissProgress();
    }
}

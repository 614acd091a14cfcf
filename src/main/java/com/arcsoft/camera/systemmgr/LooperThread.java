/*
 * Runs a message loop on its own thread and hands that Looper to other threads. run() prepares the
 * looper, publishes it and opens a condition variable, and getLooper() blocks on that variable
 * until then. Callers must start() the thread first, or getLooper() waits indefinitely.
 */
package com.arcsoft.camera.systemmgr;

import android.os.ConditionVariable;
import android.os.Looper;

public class LooperThread extends Thread {

	private static final String TAG = "LooperThread";

	private Looper looper = null;
	private ConditionVariable looperReady = new ConditionVariable();

	public LooperThread() {
		looper = null;
	}

	public Looper getLooper() {
		if (looper == null) {
			LogUtils.log(LogUtils.LEVEL_DEBUG, "LooperThreadsleekui: wait for thread looper.");
			looperReady.block();
			looperReady.close();
		}
		return looper;
	}

	@Override
	public void run() {
		LogUtils.log(LogUtils.LEVEL_DEBUG, "LooperThreadsleekui: run <----");
		Looper.prepare();
		looper = Looper.myLooper();
		LogUtils.log(LogUtils.LEVEL_DEBUG, "LooperThreadsleekui: create amui thread looper");
		looperReady.open();
		Looper.loop();
		LogUtils.log(LogUtils.LEVEL_DEBUG, "LooperThreadsleekui: run ---->");
	}

}

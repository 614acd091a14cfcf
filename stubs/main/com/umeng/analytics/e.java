package com.umeng.analytics;

/**
 * Stand-in for Umeng analytics' internal task type (obfuscated name "e", used by u/aly/dp, dq, dr):
 * a Runnable whose work is {@link #a()}; a failing task does not stop the task thread.
 */
public abstract class e implements Runnable {

	public abstract void a();

	@Override
	public void run() {
		try {
			a();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}

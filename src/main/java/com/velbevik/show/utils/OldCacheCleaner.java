/*
 * Runs one cleaning thread at minimum priority; requestStop sets stopRequested, then polls every
 * 10 ms until running turns false, blocking the caller until then.
 */
package com.velbevik.show.utils;

// 在低优先级的后台线程中清理缓存
public class OldCacheCleaner {
	
	/**
	 * Both flags are volatile statics shared between threads.
	 */
	static volatile boolean running = false;
	static volatile boolean stopRequested = false;

	public static void startBackground() {
		Thread t = new OldCacheCleanThread();
		t.setPriority(Thread.MIN_PRIORITY);
		running = true;
		t.start();
	}
	
	public static boolean isRunning(){
		return running;
	}

	// 请求停止并等待清理线程结束
	public static void requestStop() {
		stopRequested = true;
		while (running)
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
	}
}

package com.umeng.analytics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for Umeng analytics' internal task queue (obfuscated name "d", used by u/aly/k): tasks run
 * one after another on a single background thread.
 */
public class d {

	private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor();

	public static void b(Runnable task) {
		QUEUE.execute(task);
	}
}

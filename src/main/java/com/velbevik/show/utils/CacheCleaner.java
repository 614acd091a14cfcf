/*
 * Holds the state for sizing and clearing a cache (listener, file list, size, cancel flag) that
 * two worker threads built in the constructor receive. Each start method calls Thread.start on its
 * thread, so each may be called only once per instance.
 */
package com.velbevik.show.utils;

import java.io.File;
import java.util.ArrayList;

// 清理缓存和计算缓存大小
public class CacheCleaner {
	
	public enum CacheCleanerState{
		Initialized,
		BeginComputeSize,
		ComputingSize,
		EndComputeSize,
		BeginClean,
		Cheaning,
		CheanEnd
	}
	
	OnStateChangeListener listener;
	ArrayList<File> cachedFiles = new ArrayList<File>();
	
	Thread sizeThread;
	Thread cleanThread;
	float cacheSize;
	boolean cancelled;

	public CacheCleaner(OnStateChangeListener listener)
	{
		sizeThread = new CacheSizeThread(this);
		cleanThread = new CacheCleanThread(this);
		this.listener = listener;
	}

	// 计算缓存大小
	public void startComputingSize() {
		sizeThread.start();		
	}

	public float getCacheSize() {
		return cacheSize;
	}
	
	// 清理缓存
	public void startCleaning() {
		cleanThread.start();
	}

	public interface OnStateChangeListener {
		void onStateChanged(CacheCleanerState state);
	}
	
	public void cancel()
	{
		cancelled = true;
	}

}

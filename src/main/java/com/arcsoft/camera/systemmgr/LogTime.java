/*
 * A millisecond stopwatch on System.currentTimeMillis with three marks: the start of the run, the
 * start of the current part, and the last lap reading. Instances come only from newTimer. Each
 * static wrapper ignores a null timer, and the span queries return 0 for one, so logging calls
 * need no null checks.
 */
package com.arcsoft.camera.systemmgr;

/**
 * time helper for checking timing information in apk
 */
public class LogTime {
	private static final String TAG = "LogTime ";
	private long startTime = 0;
	private long partStartTime = 0;
	private long lastTime = 0;
	private LogTime() {
		resetTimers();
	}
	private void resetTimers() {
		startTime = System.currentTimeMillis();
		partStartTime = startTime;
		lastTime = startTime;
	}
	
	private void markPart() {
		lastTime = System.currentTimeMillis();
		partStartTime = lastTime;
	}
	
	/**
	 * Reading the lap moves lastTime forward, so successive calls return successive intervals.
	 * markPart sets both lastTime and partStartTime, while the part and total spans leave all
	 * marks unchanged.
	 */
	private long getCurrentTimeSpace() {    	
    	long oldTime =lastTime;
    	lastTime = System.currentTimeMillis();
    	return lastTime - oldTime;    	
    }
	
	private long getPartTimeSpace() {    	
    	return System.currentTimeMillis() - partStartTime;    	
    }
	
    private long getTotalTimeSpace() {
        return System.currentTimeMillis() - startTime;
    }
    
    /** static wrappers */

    public static void restart(LogTime timer) {
    	if (timer != null)
    		timer.resetTimers();
    }
    public static void markPartOf(LogTime timer) {
    	if (timer != null)
    		timer.markPart();
    }
    public static long lapseSinceLast(LogTime timer) {
    	return (timer != null)? timer.getCurrentTimeSpace(): 0;
    }
    public static long getPartSpan(LogTime timer) {
    	return (timer != null)? timer.getPartTimeSpace(): 0;
    }
    public static long getTotalSpan(LogTime timer) {
    	return (timer != null)? timer.getTotalTimeSpace(): 0;
    }
    public static LogTime newTimer() {
    	return new LogTime();
    }
    public static long getElapsed(LogTime timer) {
    	return getTotalSpan(timer);
    }
    
}

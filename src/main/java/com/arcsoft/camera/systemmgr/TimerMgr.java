/*
 * Schedules tasks on one java.util.Timer, keyed by integer id, with a map of live tasks so they
 * can be cancelled or replaced by id. TimeController is a separate rate limiter based on uptime.
 * After shutdown the map is null, so scheduling and cancelling do nothing.
 */
package com.arcsoft.camera.systemmgr;

import android.os.Handler;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class TimerMgr {
	IBase				base			= null;
	Handler				handler			= null;
	int					counter			= 0;
	private Timer		timer			= null;
	HashMap<Integer, TimerTask>	tasks			= null;

	public TimerMgr( IBase base, Handler handler ) {
		this.base = base;
		this.handler = handler;
		timer = new Timer();
		tasks = new HashMap<Integer, TimerTask>();
	}
	
	public static class TimeController {
        private int interval = 0;
        private long lastTime = 0;
    
        public TimeController(int interval) {
            this.interval = interval;
            this.lastTime = SystemClock.uptimeMillis();
        }
    
        public void reset() {
            this.lastTime = SystemClock.uptimeMillis();
        }
    
        /**
         * Returns true and restarts the window once at least interval ms of uptime have passed.
         * For example, interval 500 starting at 1000 gives false at 1400 and true at 1500, and the
         * next true then needs 2000.
         */
        public boolean isIntervalElapsed() {
            long now = SystemClock.uptimeMillis();
	        if (now - lastTime >= interval) {
	            lastTime = now;
	            return true;
	        }
	        return false;
	    }
    
    }

	/**
	 * cancel task
	 * @param id
	 */
	public synchronized void cancelTask( int id ) {
		if ( tasks != null && tasks.containsKey( id ) ) {
			TimerTask task = tasks.get( id );
			if ( task != null ) {
				task.cancel();
			}

			tasks.remove( id );
		}
	}

	public void replaceTask( int id, int delay, int interval ) {
		cancelTask( id );
		scheduleTask( id, delay, interval );
	}

	public void scheduleTask( int id, int delay, int interval ) {
		// An id already present is ignored rather than rescheduled; replaceTask cancels it first
		// to force a new one.
		if ( tasks == null || tasks.containsKey( id ) ) {
			return;
		}

		CountdownTask task = new CountdownTask( this, id, interval );
		tasks.put( id, task );

		// A zero interval runs the task once after delay; otherwise it repeats every interval ms
		// with fixed-delay timing.
		if ( interval == 0 ) {
			timer.schedule( task, delay );
		}
		else {
			timer.schedule( task, delay, interval );
		}
	}

    public boolean isScheduled( int id ) {
        return tasks.containsKey( id );
    }

	public synchronized void shutdown() {
		if ( timer != null ) {
			timer.cancel();
			timer = null;
		}
		if ( tasks != null ) {
			tasks.clear();
			tasks = null;
		}
	}
}

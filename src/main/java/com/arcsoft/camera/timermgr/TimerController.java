/*
 * Runs a countdown whose length comes from config entry 16781329, using a TimerMgr that has this
 * object as its base and reporting to a TimerCallback. toggle either starts a one-second timer
 * under TIMER_ID or stops a running one. Each firing arrives at handleEvent, which counts
 * remainingSeconds down and finishes at zero. For 3 configured seconds the callback sees onStart,
 * then onTick 3, 2 and 1, then onFinish.
 */
package com.arcsoft.camera.timermgr;

import android.content.Context;
import android.os.Handler;

import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera.systemmgr.IBase;
import com.arcsoft.camera.systemmgr.TimerMgr;

public class TimerController implements IBase {
    private TimerMgr timerMgr;
    private TimerCallback callback;
    private ConfigMgr config;

    private int remainingSeconds = 0;

    /**
     * Serves both as the timer id and as the event code that handleEvent checks.
     */
    private static final int TIMER_ID = 1;

    public TimerController(Context context, Handler handler, ConfigMgr config) {
        this.config = config;
        this.timerMgr = new TimerMgr(this, handler);
    }

    public void setTimerCallback(TimerCallback callback){
        this.callback = callback;
    }

    public boolean toggle(){

        if(!isAvailable()) return false;

        // Stopping a running countdown reports onFinish, not onCancel.
        if(timerMgr.isScheduled(TIMER_ID)){
            cancel(false);

            remainingSeconds = 0;
            if (null != callback) {
                callback.onFinish();
            }
            return false;
        } else {
            int loopCount = 0;
            int period = 1000;

            remainingSeconds = (Integer) config.getConfigResult(16781329).value;
            timerMgr.scheduleTask(TIMER_ID, loopCount, period);
            if (null != callback) {
                callback.onStart();
            }
            return true;
        }
    }

    public boolean cancel(boolean showCancelMsg){

        if(!isAvailable()) return false;

        timerMgr.cancelTask(TIMER_ID);

        if (showCancelMsg && null != callback) {
            callback.onCancel();
        }

        return true;
    }

    public boolean isAvailable(){
        if (config != null) {
            ConfigMgr.MConfigResult cr = config.getConfigResult(16781329);
            // The entry must be supported and its Integer value nonzero; with no config the result
            // is always false.
            return cr.supported && (Integer)cr.value != 0;
        }

        return false;
    }

    @Override
    public int handleEvent(int event, Object parameter) {
        if(event == TIMER_ID){
            // The tick that finds zero cancels the timer, so the last onTick the callback receives
            // shows 1.
            if (0 == remainingSeconds) {
                cancel(false);

                if (null != callback) {
                    callback.onFinish();
                }
            } else {
                if (null != callback) {
                    callback.onTick(remainingSeconds);
                }
                --remainingSeconds;
            }
        }

        return 0;
    }
}

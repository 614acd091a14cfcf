/*
 * Timer capture mode that keeps all of ModeBaseCamera and only sets config entry 16781329 to 3
 * after the base init succeeds.
 */
package com.arcsoft.camera.modemgr;

import android.content.Context;
import android.util.AttributeSet;

public class ModeTimerShot extends ModeBaseCamera {

	private String LOG_TAG = "ModeTimerShot ";

	public ModeTimerShot(Context context) {
		super(context);
	}

	public ModeTimerShot(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ModeTimerShot(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    @Override
    public boolean init(ModeBaseInfo initInfo) {
        boolean bRet = super.init(initInfo);
        
        if(bRet) {
            
            // Skipped when the base init fails, whose false result is returned.
            configMgr.setConfigValue(16781329, Integer.valueOf(3));
            bRet =  true;
        }
        
        return bRet;
    }
}

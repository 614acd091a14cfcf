/*
 * Automatic camera mode that keeps the superclass behaviour and only sets config 16781329 to 0
 * after a successful init.
 */
package com.arcsoft.camera.modemgr;

import android.content.Context;
import android.util.AttributeSet;

public class ModeAuto extends ModeBaseCamera {
    private String logTag2 = "ModeAuto ";
    
    public ModeAuto(Context context) {
        super(context);
    }
    
    public ModeAuto(Context context, AttributeSet attrs) {
        super(context, attrs);    
    }
    
    public ModeAuto(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean init(AbsCameraMode.ModeBaseInfo info) {
        // The config is written only when the superclass init succeeded, so a failed init leaves
        // it unchanged.
        boolean bRes = super.init(info);
        if (bRes) {
            configMgr.setConfigValue(16781329, 0);
            bRes = true;
        }
        return bRes;
    }
}

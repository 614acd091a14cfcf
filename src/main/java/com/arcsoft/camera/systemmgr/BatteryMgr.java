/*
 * Holds battery state for a parent IBase and registers a BatteryReceiver for
 * ACTION_BATTERY_CHANGED broadcasts. The registered flag makes repeated registerReceiver calls do
 * nothing, and makes unregisterReceiver do nothing when no receiver is registered.
 */
package com.arcsoft.camera.systemmgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class BatteryMgr {
    private static final String TAG = "BatteryMgr"; 
    
    
    
    IBase base = null;
    private BroadcastReceiver receiver = null;
    private boolean registered = false;
    BatteryInfo info = null;
    
    public BatteryMgr(IBase parent){     
    	base = parent;    	
    	info = new BatteryInfo();
        // Level -1 and scale 1 are the starting values in info until something writes a reading.
        info.level = -1;
        info.scale = 1;
    };    
    
    public void registerReceiver(Context context){    	 
    	if (registered == true) {
        	return;
        }
    	
    	if (info == null) {
    		return;
    	}
    	
    	// Android requires unregisterReceiver to be called on the same Context that registered the
    	// receiver.
    	registered = true;     
    	receiver = new BatteryReceiver(this);    
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);    
        context.registerReceiver(receiver, filter);		    
    }
    
    public void unregisterReceiver(Context context){    	
    	if (registered == true) {
        	registered = false;        	        
        	context.unregisterReceiver(receiver);        	
        }   
    }
    
    public static class BatteryInfo {
        public int level;
        public int scale;		
        public int status;
    }    
}

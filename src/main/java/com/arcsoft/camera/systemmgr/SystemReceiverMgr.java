/*
 * Dispatches start, stop and query requests by integer type to per-subsystem managers for battery,
 * storage, location, orientation, telephony and the G-sensor. Each manager is created on its first
 * start and kept after stop, so a later start reuses the same instance. Stop, the location calls
 * and queryState do nothing for a manager never started. Every start or stop with a null context
 * returns at once, and unknown types fall to default and are ignored.
 */
package com.arcsoft.camera.systemmgr;

import android.content.Context;

public class SystemReceiverMgr {

	/**
	 * Type codes accepted by startMgr, stopMgr and queryState.
	 */
	public static final int  BATTERY	  			=    1;
	public static final int  STORAGE  				=    2;
	public static final int  LOCATION 				=    3;
	public static final int  ORIENTATION  			=    4;	
	public static final int  TELEPHONY			    =    5;	
	public static final int  GSENSOR  			    =    6;
	
	public static final int  MODE_SEVEN		    =    7;	
	public static final int  MODE_EIGHT		    =    8;
	
	public static final int  ALT_BATTERY  			=    1;
	public static final int  ALT_STORAGE  			=    2;
	
	public static final int  CMD_17  			    =    17;
	public static final int  CMD_18  			    =    18;
	public static final int  CMD_19  			    =    19;
	public static final int  CMD_20  			    =    20;
	public static final int  CMD_21  			    =    21;
	public static final int  CMD_33  			    =    33;
	public static final int  CMD_34  			    =    34;
	public static final int  CMD_35  			    =    35;
	public static final int  CMD_36  			    =    36;
	public static final int  CMD_37  			    =    37;
	public static final int  CMD_38  			    =    38;
	public static final int  CMD_41  			    =    41;
	public static final int  CMD_49  			    =    49;
	public static final int  CMD_57  			    =    57;
	public static final int  CMD_65  			    =    65;
	public static final int  CMD_66  			    =    66;
	public static final int  CMD_73  			    =    73;
	public static final int  CMD_81  			    =    81;
	public static final int  CMD_82  			    =    82;
	public static final int  CMD_89  			    =    89;
	
	private IBase base = null;
	private BatteryMgr batteryMgr = null;
	private LocationMgr locationMgr = null;
	private OrientationMgr orientationMgr = null;
	private TelephonyMgr telephonyMgr = null;
	private StorageMgr storageMgr = null;
	private GSensorMgr gSensorMgr = null;

	public SystemReceiverMgr(IBase base) {
		this.base = base;
	}

	public void startMgr(Context context, int type) {
		if (context == null) {
			return;
		}

		// Types 1 to 6 are handled here; any other value, including MODE_SEVEN and MODE_EIGHT,
		// reaches default.
		switch (type) {
			case BATTERY:
				if (batteryMgr == null) {
					batteryMgr = new BatteryMgr(base);
				}
				batteryMgr.registerReceiver(context);
				break;
	
			case STORAGE:
				if (storageMgr == null) {
					storageMgr = new StorageMgr(base);
				}
				storageMgr.register(context);
				break;
	
			case LOCATION:
				if (locationMgr == null) {
					locationMgr = new LocationMgr(base);
				}
				// Starting the location manager only initializes it; updates begin separately
				// through startLocation.
				locationMgr.initialize(context);
				break;
	
			case ORIENTATION:
				if (orientationMgr == null) {
					orientationMgr = new OrientationMgr(base);
				}
	            orientationMgr.enable(context);
				break;

			case TELEPHONY:
				if (telephonyMgr == null) {
					telephonyMgr = new TelephonyMgr(base);
				}
				telephonyMgr.startListening(context);
				break;
				
			case GSENSOR:
				if (gSensorMgr == null) {
					gSensorMgr = new GSensorMgr(base);
				}
				gSensorMgr.startListening(context);
				break;
				
			default:
				break;
		}
	}

	public void stopMgr(Context context, int type) {
		if (context == null) {
			return;
		}
		switch (type) {
			case BATTERY:
				if (batteryMgr != null) {
					batteryMgr.unregisterReceiver(context);
				}
				break;
	
			case STORAGE:
				if (storageMgr != null) {
					storageMgr.unregister(context);
				}
				break;
	
			case LOCATION:
				if (locationMgr != null) {
					locationMgr.release(context);
				}
				break;
	
			case ORIENTATION:
				if (orientationMgr != null) {
				    orientationMgr.disable(context);
				}
				break;
	
			case TELEPHONY:
				if (telephonyMgr != null) {
					telephonyMgr.stopListening(context);
				}
				break;
			case GSENSOR:
				if (gSensorMgr != null) {
					gSensorMgr.stopListening(context);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Needs startMgr(context, LOCATION) first, because that is the only place locationMgr is
	 * created. Other types are ignored.
	 */
	public void startLocation(int type) {
		switch (type) {
			case LOCATION:
				if (locationMgr != null) {
					locationMgr.startUpdates();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Counterpart of startLocation: it stops updates but leaves the manager in place until
	 * stopMgr(LOCATION) releases it.
	 */
	public void stopLocation(int type) {
		switch (type) {
			case LOCATION:
				if (locationMgr != null) {
					locationMgr.stopUpdates();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Returns the current location for LOCATION and the boxed call state for TELEPHONY. Any other
	 * type, or a manager not yet created, yields null, so callers must check the result and cast
	 * it.
	 */
	public Object queryState(int type) {
		Object data = null;
		switch (type) {
			case LOCATION:
				if (locationMgr != null) {
					data = locationMgr.getCurrentLocation();
				}
				break;
			
			case TELEPHONY:
				if (telephonyMgr != null) {
					data = telephonyMgr.getCallState();
				}
				break;
	
			default:
				break;
		}
		return data;
	}
}

/*
 * Connectivity checks built on WifiManager and ConnectivityManager taken from the given context.
 * Each returns false rather than a value when a service or the network info is missing.
 */
package com.velbevik.show.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

public class NetworkUtils {
	
	/**
	 * 是否开启wifi
	 */
	public static boolean isWifiEnabled(Context context) {
		// A null context or a missing service gives false. True means the Wi-Fi radio is on, not
		// that a network is joined.
		boolean ret = false;
		if (context == null) {
			ret = false;
		} else {
	        WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
	        if (wifiManager == null) {
	        	ret = false;
	        } else {
	        	ret = wifiManager.isWifiEnabled();
	        }
		}
        
        return ret;
    }
    
	/**
	 * 是否有网络
	 */
    public static boolean isNetworkConnected(Context context) {
    	// The catch turns any failure, including a null context, into a false result after logging
    	// it.
    	try {
    		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected() && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
			
		} catch (Exception e) {
			Log.v("error", e.toString());
		}
    	
        return false;
    }
	

    /**
     * 是否已连接wifi
     */
    public static boolean isWifiConnected(Context context) {
        // Unlike the two methods above, context is used with no null check or catch, so it must be
        // non-null.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null) {
                if (networkInfo.isConnected()) {
                    return true;
                }
            }
        }
        return false;
    }
	
}

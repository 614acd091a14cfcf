/*
 * Keeps four integer fix values, for preview and capture on the front and back camera, in one
 * private shared-preferences file reached through a single shared instance. attachContext must run
 * before any getter or setter, because they all use the preferences it opens.
 */
package com.arcsoft.camera365;

import android.content.Context;
import android.content.SharedPreferences;

public class CameraStore {
	
	private static CameraStore instance;
	private static final String prefsName = "camera_setting";
	private static final String frontPreviewFixKey = "front_preview_fix";
	private static final String frontCaptureFixKey = "front_capture_fix";
	private static final String backPreviewFixKey = "back_preview_fix";
	private static final String backCaptureFixKey = "back_capture_fix";
	
	private Context context;
	private SharedPreferences preferences;
	
	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static CameraStore getInstance(){
		if (instance == null)
			instance = new CameraStore();
		return instance;
	}
	
	/**
	 * Calling this again replaces the preferences with those opened from the new context.
	 */
	public void attachContext(Context context){
		this.context = context;	
		preferences = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}
	
	
	public void setFrontPreviewFix(int fix){
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(frontPreviewFixKey, fix);
		// commit writes synchronously, returning only once the value is stored.
		editor.commit();
	}
	public int getFrontPreviewFix(){
		// Returns 0 when no value has yet been stored under this key.
		return preferences.getInt(frontPreviewFixKey, 0);
	}
	
	public void setFrontCaptureFix(int fix){
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(frontCaptureFixKey, fix);
		editor.commit();
	}
	public int getFrontCaptureFix(){
		return preferences.getInt(frontCaptureFixKey, 0);
	}
	
	public void setBackPreviewFix(int fix){
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(backPreviewFixKey, fix);
		editor.commit();
	}
	public int getBackPreviewFix(){
		return preferences.getInt(backPreviewFixKey, 0);
	}
	
	public void setBackCaptureFix(int fix){
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(backCaptureFixKey, fix);
		editor.commit();
	}
	public int getBackCaptureFix(){
		return preferences.getInt(backCaptureFixKey, 0);
	}
	
	
}

/*
 * Turns an orientation listener on and off for the owning IBase, and the enabled flag makes
 * repeated enable or disable calls do nothing.
 */
package com.arcsoft.camera.systemmgr;

import android.content.Context;
import android.view.OrientationEventListener;

public class OrientationMgr { 

	private static final String TAG = "OrientationMgr";
	IBase base = null;
	protected OrientationEventListener listener = null;
	private boolean enabled = false;

	public OrientationMgr(IBase base) {
		this.base = base;
	}

	public void enable(Context context) {
		if (!enabled){
            enabled = true;
            if (listener == null) {
            	listener = new OrientationListener(this, context);
            }  
            listener.enable();
            }
	}

	public void disable(Context context) {
		if (enabled) {
			enabled = false;
			if (listener != null) {
				listener.disable();
				// Dropping the listener means the next enable builds a new one from that call's
				// context.
				listener = null;
			}
		}
	}
}

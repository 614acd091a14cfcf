/*
 * Subscribes a phone-state listener for call-state changes and reports the current call state on
 * request. startListening fetches the telephony service and creates the listener once, then reuses
 * both, and the registered flag makes start and stop idempotent.
 */
package com.arcsoft.camera.systemmgr;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class TelephonyMgr {

	private static final String TAG = "TelephonyMgr";
	private IBase base = null;
	private CamPhoneStateListener listener = null;
	private TelephonyManager telephonyManager = null;
	private boolean registered = false;

	public TelephonyMgr(IBase base) {
		this.base = base;
	}

	public void startListening(Context context) {
		if (!registered) {
			registered = true;

			if (telephonyManager == null) {
				telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			}

			if (listener == null) {
				listener = new CamPhoneStateListener();
			}

			if (telephonyManager != null && listener != null) {
				telephonyManager.listen(listener,
						PhoneStateListener.LISTEN_CALL_STATE);
			}
		}
	}

	public void stopListening(Context context) {
		if (registered) {
			registered = false;
			if (telephonyManager != null && listener != null) {
				// LISTEN_NONE removes the subscription but keeps the service and listener for the
				// next start.
				telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
			}
		}
	}
	
	/**
	 * 获取电话通话的状态
	 */
	public Object getCallState(){
		// Reads the service obtained in startListening, so at least one start must come first. The
		// int state is returned boxed as an Integer.
		int state = telephonyManager.getCallState();
		return state;
	}


	public class CamPhoneStateListener extends PhoneStateListener {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE: // 空闲状态

				break;
			case TelephonyManager.CALL_STATE_OFFHOOK: //摘机状态：至少有个电话活动。该 状态是当通话时初始动作，通常比响铃状态稍晚
				// 该状态下拨打和接电话都有
				break;
			case TelephonyManager.CALL_STATE_RINGING:  //响铃状态
				break;
                default:
                    break;
			}
		}
	}
}

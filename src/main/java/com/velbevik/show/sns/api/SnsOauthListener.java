package com.velbevik.show.sns.api;

import android.os.Bundle;

public interface SnsOauthListener {

	/**
	 * Called when login successfully
	 * 
	 * @param values
	 *            key-value string pair
	 */
	public void onComplete(Bundle values);

	public void onError(SnsOauthError e);
	
	/**
	 * Not called from the authorization flows shown here.
	 */
	public void onSuccess(Bundle values);
	
	/**
	 * Called when user cancel the authorization.
	 */
	public void onCancel();

}

/*
 * Applies the given state string to the network buttons via setSnsButtonStates, then removes
 * dialog 17.
 */
package com.velbevik.show;

class ShareToSnsStateRunnable implements Runnable {
	final ShareTo activity;
	private final String snsState;
	
	ShareToSnsStateRunnable(ShareTo activity, String snsState) {
		this.activity = activity;
		this.snsState = snsState;
	}
	
	@Override
	public void run() {
		activity.setSnsButtonStates(snsState);
		activity.removeDialog(17);
	}
}

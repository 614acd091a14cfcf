/*
 * Records the outcome of one network share: maps snsName to an index and label, decides success or
 * failure from shareResult, and stores it via storeResult. When shareToRes reports ready, it
 * removes dialog -100, toasts the summary and resets.
 */
package com.velbevik.show;

import android.widget.Toast;

class ShareToSnsResultRunnable implements Runnable {
	final ShareTo activity;
	private final String snsName;
	private final String shareResult;
	
	ShareToSnsResultRunnable(ShareTo activity, String snsName, String shareResult) {
		this.activity = activity;
		this.snsName = snsName;
		this.shareResult = shareResult;
	}
	
	@Override
	public void run() {
		// The four tested names get indexes 0 to 3 in test order; an unknown name keeps index 0
		// and an empty label.
		int index = 0;
		String snsString = "";
		
		if (snsName.equals("sina")) {
			snsString = activity.getString(R.string.sns_sina);
		}
		
    	if (snsName.equals("tencent")) {
    		index = 1;
    		snsString = activity.getString(R.string.sns_tencent);
    	}
    	
    	if(snsName.equals("qzone")) {
    		index = 2;
    		snsString = activity.getString(R.string.sns_qzone);
    	}
    	if(snsName.equals("renren")) {
    		index = 3;
    		snsString = activity.getString(R.string.sns_renren);
    	}
    	
    	String callbackString;
    	if (shareResult != null && shareResult.length() != 0) {
		    // This takes chars 15 to 29, cut short when shareResult has fewer chars.
		    callbackString = shareResult.substring(Math.min(15, shareResult.length()), Math.min(30, shareResult.length()));
		    
		    // For the tencent label, a slice equal to emptyText counts as a failed repeat and
		    // returns early, while a new slice is stored and counts as success. For example, a
		    // 20-char result gives chars 15 to 19.
		    if (snsString.equals(activity.getString(R.string.sns_tencent))) {
	    		if (activity.emptyText.equals(callbackString)) {
	    			activity.storeResult(activity.getString(R.string.stareto_failed), index);
	    			if (activity.shareToRes.showRes()) {
	    				activity.removeDialog(-100);
	    				Toast.makeText(activity, activity.shareToRes.getShowString(), Toast.LENGTH_SHORT).show();
	    				activity.shareToRes.reset();
	    			}
	    			return;
	    		} else {
	    			activity.emptyText = callbackString;
	    		}
	    	}
    		activity.storeResult(activity.getString(R.string.shareto_success), index);
    	} else if (snsName.equals("sina")) {
    		activity.storeResult(activity.getString(R.string.stareto_failed), index);
    	} else {
    		activity.storeResult(activity.getString(R.string.shareto_success), index);
    	}
    	
    	if (activity.shareToRes.showRes()) {
    		activity.removeDialog(-100);
    		Toast.makeText(activity, activity.shareToRes.getShowString(), Toast.LENGTH_SHORT).show();
    		activity.shareToRes.reset();
    	}
	}
}

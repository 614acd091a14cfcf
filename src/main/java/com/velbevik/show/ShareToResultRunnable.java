/*
 * Applies a server reply to the share text: for request type 206 it dismisses the progress dialog,
 * then fills the text field from the reply or with a fallback text. Other request types are
 * ignored.
 */
package com.velbevik.show;

import com.velbevik.show.server.data.ActionResourceInfo;
import com.velbevik.show.server.data.ActionResourceRes;

import java.util.List;

class ShareToResultRunnable implements Runnable {
	final ShareTo activity;
	private final int requestType;
	private final int statusCode;
	private final Object response;
	
	ShareToResultRunnable(ShareTo activity, int requestType, int statusCode, Object response) {
		this.activity = activity;
		this.requestType = requestType;
		this.statusCode = statusCode;
		this.response = response;
	}
	
	@Override
	public void run() {
		switch (requestType) {
		case 206: {
			activity.dismissProgress();
			boolean searched = false;
			// A match needs statusCode 200, a non-null reply with code 1 and a list entry whose
			// actionid is 1001.
			if (statusCode == 200) {
				ActionResourceRes actionRes = (ActionResourceRes) response;
				if (actionRes != null) {
					if (actionRes.getCode() == 1) {
						List<ActionResourceInfo> list = actionRes.getList();
						if (list != null) {
							for (int i = 0; i < list.size(); i++) {
								ActionResourceInfo info = list.get(i);
								// Each match overwrites the text, so the last matching entry wins;
								// searched turns true even when editText is null.
								if (info != null && info.getActionid() == 1001) {
									if (activity.editText != null) {
										StringBuffer sbBuffer = new StringBuffer(info.getMsg());
										sbBuffer.append("\t");
										activity.editText.setText(sbBuffer);
									}
									searched = true;
								}
							}
						}
					}
				}
			}
			if (!searched && activity.editText != null) { // Search failed.
				// The fallback is shareDescription plus a non-empty shareUrl, or the description
				// alone, or the share_content_sina string; each ends with a tab.
				if (activity.shareDescription != null && activity.shareDescription.length() > 0) {
		    		StringBuffer sbBuffer = new StringBuffer(activity.shareDescription);
					if (activity.shareUrl != null && activity.shareUrl.length() > 0) {
						sbBuffer.append(activity.shareUrl);
					}
					sbBuffer.append("\t");
					activity.editText.setText(sbBuffer);
				} else {
					StringBuffer sbBuffer = new StringBuffer(activity.getString(R.string.share_content_sina));
					sbBuffer.append("\t");
					activity.editText.setText(sbBuffer);
				}
    		}
			break;
		}
		}
	}
}

/*
 * Forwards a message's Bundle payload to Share's shareListener as a "qzone" completion, doing
 * nothing when no listener is set.
 */
package com.velbevik.show.sns;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class QzoneLoginHandler extends Handler {
	final Share share;

	QzoneLoginHandler(Share share) {
		super();
		this.share = share;
	}

	@Override
	public void handleMessage(final Message msg)
    {
		if(share.shareListener != null)
			share.shareListener.onComplete("qzone", (Bundle) msg.obj);
    }	
}

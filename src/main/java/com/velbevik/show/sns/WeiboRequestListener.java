/*
 * Forwards Weibo request outcomes to Share's requestListener, tagged with the platform key given
 * at construction: the response text on success, the exception message on an API error, and the
 * exception itself on an I/O error. Binary results are ignored.
 */
package com.velbevik.show.sns;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

class WeiboRequestListener implements RequestListener {
	final Share share;
	private final String platform;

	WeiboRequestListener(Share share, String source) {
		super();
		this.share = share;
		this.platform = source;
	}

	@Override
	public void onComplete(String response) {
		share.requestListener.onSuccess(platform, response);		
	}

	@Override
	public void onError(WeiboException e) {
		share.requestListener.onFailure(platform, e.getMessage());
	}

	@Override
	public void onIOException(IOException e) {
		share.requestListener.onIoError(platform, e);
	}

	@Override
	public void onComplete4binary(ByteArrayOutputStream baos) {
	}
}

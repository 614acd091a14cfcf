/*
 * Wraps another ShareRequestListener and passes each success, failure and I/O error to it with the
 * same arguments, so it can be handed wherever a ShareRequestListener is expected.
 */
package com.velbevik.show.sns;

import java.io.IOException;

class ForwardingRequestListener implements ShareRequestListener {
	final Share share;
	private final ShareRequestListener listener;
	

	ForwardingRequestListener(Share share, ShareRequestListener listener) {
		super();
		this.share = share;
		this.listener = listener;
	}

	@Override
	public void onSuccess(String source, String response) {
		listener.onSuccess(source, response);
	}

	@Override
	public void onFailure(String source, String response) {
		listener.onFailure(source, response);		
	}

	@Override
	public void onIoError(String source, IOException e) {
		listener.onIoError(source, e);
	}
}

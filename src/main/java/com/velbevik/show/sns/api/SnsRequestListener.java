/*
 * Callbacks for a request's result: raw response text, an IOException, or another exception.
 */
package com.velbevik.show.sns.api;

import java.io.IOException;

public interface SnsRequestListener {

	public void onIOException(IOException e);

	public void onException(Exception e);

	public void onComplete(String response);
}

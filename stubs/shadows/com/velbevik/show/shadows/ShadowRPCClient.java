package com.velbevik.show.shadows;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native library "AppSecret" behind RPCClient.getAppSecret under Robolectric. It
 * carries no secret of the product: the value is the plain constant {@link #APP_SECRET}, which the
 * replacement server reads too.
 */
@Implements(className = "com.velbevik.show.server.RPCClient", isInAndroidSdk = false)
public class ShadowRPCClient {

	public static final String APP_SECRET = "show-local-app-secret";

	@Implementation
	protected static String getAppSecret() {
		return APP_SECRET;
	}
}

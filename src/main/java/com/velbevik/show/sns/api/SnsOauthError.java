package com.velbevik.show.sns.api;

/**
 * An OAuth failure: the provider's error text, its error code and, where known, the failing URL.
 */
public class SnsOauthError extends Exception {

	private static final long serialVersionUID = 1L;

	private final String errorCode;
	private final String failingUrl;

	public SnsOauthError(String message, String errorCode) {
		// No failing URL is known here, so it stays null.
		this(message, errorCode, null);
	}

	public SnsOauthError(String message, String errorCode, String failingUrl) {
		super(message);
		this.errorCode = errorCode;
		this.failingUrl = failingUrl;
	}
}

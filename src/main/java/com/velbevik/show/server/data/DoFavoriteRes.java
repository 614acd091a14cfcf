/*
 * Response with a single int code, which is 0 until assigned.
 */
package com.velbevik.show.server.data;

public class DoFavoriteRes extends CommonRes {

	private int code;

	public int getCode() {
		return code;
	}
}

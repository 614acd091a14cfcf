/*
 * Response with one int code, which is 0 until assigned.
 */
package com.velbevik.show.server.data;

public class DoFollowRes extends CommonRes {

	private int code;

	public int getCode() {
		return code;
	}
}

/*
 * Response whose only field is an int code, 0 by default.
 */
package com.velbevik.show.server.data;

public class DoLikeRes extends CommonRes {

	private int code;

	public int getCode() {
		return code;
	}
}

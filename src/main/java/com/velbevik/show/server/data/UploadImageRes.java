/*
 * Response exposing only the int code read into it.
 */
package com.velbevik.show.server.data;

public class UploadImageRes extends CommonRes {

	private int code;

	public int getCode() {
		return code;
	}
}

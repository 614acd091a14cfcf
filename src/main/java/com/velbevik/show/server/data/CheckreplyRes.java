/*
 * Response carrying a code and a count, both 0 until they are assigned.
 */
package com.velbevik.show.server.data;

public class CheckreplyRes extends CommonRes {

	private int code;
	private int num;

	public int getCode() {
		return code;
	}

	public int getNum() {
		return num;
	}
}

/*
 * Response that carries only an int code, which is 0 unless assigned.
 */
package com.velbevik.show.server.data;

public class CommonCollegeRes extends CommonRes {

	private int code;

	public int getCode() {
		return code;
	}
}

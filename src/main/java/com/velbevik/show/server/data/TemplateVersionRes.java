/*
 * Response with an int code and an int version number.
 */
package com.velbevik.show.server.data;

public class TemplateVersionRes extends CommonRes {

	private int code;
	private int ver;

	public int getCode() {
		return code;
	}

	public int getVer() {
		return ver;
	}
}

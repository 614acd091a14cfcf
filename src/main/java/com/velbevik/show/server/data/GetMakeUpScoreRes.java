/*
 * Response with a code and a MyScoreInfo returned by getMyScoreInfo, which is null until assigned.
 */
package com.velbevik.show.server.data;

public class GetMakeUpScoreRes extends CommonRes {

	private int code;
	private MyScoreInfo myscore;

	public int getCode() {
		return code;
	}

	public MyScoreInfo getMyScoreInfo() {
		return myscore;
	}
}

/*
 * Response for a feedback call: a string code, the returned message object, and an auto flag that
 * tells manual replies from automatic ones.
 */
package com.velbevik.show.server.data;

public class FeedBackRes extends CommonRes {
	private String code;
	private FeedbackInfo msg;
	private int auto; // 0：人工消息；1：自动返回消息

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public void setPMMessage(FeedbackInfo msg) {
		this.msg = msg;
	}

	public FeedbackInfo getPMMessage() {
		return msg;
	}

	public void setAuto(int auto) {
		this.auto = auto;
	}

	public int getAuto() {
		return auto;
	}

	/**
	 * Decoding is delegated to the message object when it is present. code and auto stay as
	 * received.
	 */
	public void URLDecode() {
		if (msg != null)
			msg.URLDecode();
	}
}

/*
 * Request parameters for sending feedback. On top of the common device fields, they carry a
 * feedback category, the user's text, a message type, a message id and CPU info.
 */
package com.velbevik.show.server.data;

import android.content.Context;

import com.velbevik.show.server.RPCClient;

public class FeedBackParam extends CommonParam {

	// 1：普通问题；2：账号问题；3：充值问题
	private int ftype;
	private String f; // 用户的反馈
	// 1：时间过期；2：被封；3：有问题； 4：自动回复的评论
	private int mtype;
	private String nonce; // 消息的id
	private String cpu; // CPU信息

	public FeedBackParam(Context context) {
		super(context);
	}

	public int getFType() {
		return ftype;
	}

	public void setFType(int ftype) {
		this.ftype = ftype;
	}

	public String getF() {
		return f;
	}

	public void setF(String f) {
		this.f = f;
	}

	public int getMType() {
		return mtype;
	}

	public void setMType(int mtype) {
		this.mtype = mtype;
	}

	public String getNonce() {
		return nonce;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public String getCpu() {
		return cpu;
	}

	public void setCpu(String cpu) {
		this.cpu = cpu;
	}
	/**
	 * Besides the common fields, only the feedback text f is encoded. nonce and cpu keep whatever
	 * was set, and ftype and mtype are ints.
	 */
	public void URLEncode() {
		super.URLEncode();
		f = RPCClient.urlEncode(f);
	}

}

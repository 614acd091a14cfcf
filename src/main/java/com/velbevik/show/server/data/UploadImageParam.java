/*
 * Request with id, flag, purpose, w, h, pnum, serial, size and fmd5 over the common parameters;
 * purpose is the only one that can also be read back.
 */
package com.velbevik.show.server.data;

import android.content.Context;

import com.velbevik.show.server.RPCClient;

public class UploadImageParam extends CommonParam {

	private String id;
	private int flag;
	private int purpose;
	private int w;
	private int h;
	private int pnum;
	private int serial;
	private int size;
	private String fmd5;

	public UploadImageParam(Context context) {
		super(context);
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getPurpose() {
		return purpose;
	}

	public void setPurpose(int purpose) {
		this.purpose = purpose;
	}

	public void setW(int w) {
		this.w = w;
	}

	public void setH(int h) {
		this.h = h;
	}

	public void setPnum(int pnum) {
		this.pnum = pnum;
	}

	public void setSerial(int serial) {
		this.serial = serial;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setFmd5(String fmd5) {
		this.fmd5 = fmd5;
	}

	@Override
	public void URLEncode() {
		super.URLEncode();
		id = RPCClient.urlEncode(id);
		fmd5 = RPCClient.urlEncode(fmd5);
	}
}

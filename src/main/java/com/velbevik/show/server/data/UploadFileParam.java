/*
 * Request with promotionid, size, fmd5, pnum, serial and md5 over the common parameters.
 */
package com.velbevik.show.server.data;

import android.content.Context;

import com.velbevik.show.server.RPCClient;

public class UploadFileParam extends CommonParam {

	private String promotionid;
	private int size;
	private String fmd5;
	private int pnum;
	private int serial;
	private String md5;

	public UploadFileParam(Context context) {
		super(context);
	}

	public void setPromotionid(String promotionid) {
		this.promotionid = promotionid;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setFmd5(String fmd5) {
		this.fmd5 = fmd5;
	}

	public void setPnum(int pnum) {
		this.pnum = pnum;
	}

	public void setSerial(int serial) {
		this.serial = serial;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	@Override
	public void URLEncode() {
		super.URLEncode();
		promotionid = RPCClient.urlEncode(promotionid);
		fmd5 = RPCClient.urlEncode(fmd5);
		md5 = RPCClient.urlEncode(md5);
	}
}

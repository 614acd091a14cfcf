/*
 * Carries a user id, a size and an fmd5 string as request parameters on top of CommonParam. Its
 * URL-encoding step lets the base class encode its own fields first, then encodes its two string
 * fields in place.
 */
package com.velbevik.show.server.data;

import android.content.Context;

import com.velbevik.show.server.RPCClient;

public class UploadProfileParam extends CommonParam {
	private String userid; // 自己的id
	private int size;
	private String fmd5;

	public UploadProfileParam(Context context) {
		super(context);
	}

	public String getUseid() {
		return userid;
	}

	public void setUseid(String userid) {
		this.userid = userid;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getFmd5() {
		return fmd5;
	}

	public void setFmd5(String fmd5) {
		this.fmd5 = fmd5;
	}

	@Override
	public void URLEncode() {
		super.URLEncode();
		// The fields are replaced by their encoded form, so the getters return encoded values
		// after this call.
		userid = RPCClient.urlEncode(this.userid);
		fmd5 = RPCClient.urlEncode(this.fmd5);
	}

}

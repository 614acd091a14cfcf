/*
 * Request with a string id and an int flag over the common parameters.
 */
package com.velbevik.show.server.data;

import android.content.Context;

import com.velbevik.show.server.RPCClient;

public class UploadCallBackParam extends CommonParam {

	private String id;
	private int flag;

	public UploadCallBackParam(Context context) {
		super(context);
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	@Override
	public void URLEncode() {
		super.URLEncode();
		id = RPCClient.urlEncode(id);
	}
}

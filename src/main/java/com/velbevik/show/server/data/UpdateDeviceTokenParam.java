/*
 * Request carrying userid and cpu strings over the common parameters.
 */
package com.velbevik.show.server.data;

import android.content.Context;

import com.velbevik.show.server.RPCClient;

public class UpdateDeviceTokenParam extends CommonParam {

	private String userid;
	private String cpu;

	public UpdateDeviceTokenParam(Context context) {
		super(context);
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setCpu(String cpu) {
		this.cpu = cpu;
	}

	@Override
	public void URLEncode() {
		super.URLEncode();
		userid = RPCClient.urlEncode(userid);
		cpu = RPCClient.urlEncode(cpu);
	}
}

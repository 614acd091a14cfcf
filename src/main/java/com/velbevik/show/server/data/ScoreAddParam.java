/*
 * Request with taskid and userid over the common parameters.
 */
package com.velbevik.show.server.data;

import android.content.Context;

import com.velbevik.show.server.RPCClient;

public class ScoreAddParam extends CommonParam {

	private String taskid;
	private String userid;

	public ScoreAddParam(Context context) {
		super(context);
	}

	public void setTaskid(String taskid) {
		this.taskid = taskid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	@Override
	public void URLEncode() {
		super.URLEncode();
		taskid = RPCClient.urlEncode(taskid);
		userid = RPCClient.urlEncode(userid);
	}
}

/*
 * One task entry with taskid, tasktype, name, score and status.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class PointTaskInfo {

	private String taskid;
	private int tasktype;
	private String name;
	private int score;
	private int status;

	public String getTaskid() {
		return taskid;
	}

	public int getTasktype() {
		return tasktype;
	}

	public String getName() {
		return name;
	}

	public int getScore() {
		return score;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Only taskid and name are strings, so only they are decoded; tasktype, score and status stay
	 * as read.
	 */
	public void URLDecode() {
		taskid = RPCClient.urlDecode(taskid);
		name = RPCClient.urlDecode(name);
	}
}

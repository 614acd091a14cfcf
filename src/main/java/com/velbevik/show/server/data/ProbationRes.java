/*
 * Response for the probation list, carrying a result code, the list of entries and the server's
 * date string.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

import java.util.List;

public class ProbationRes extends CommonRes {

	private int code;

	private List<ProbationInfo> list;

	private String serverdate;

	public int getCode() {
		return code;
	}

	public List<ProbationInfo> getList() {
		return list;
	}

	public void setList(List<ProbationInfo> list) {
		this.list = list;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getServerdate() {
		return serverdate;
	}

	public void setServerdate(String serverdate) {
		this.serverdate = serverdate;
	}

	/**
	 * Decodes each non-null entry through its own URLDecode. Null entries are skipped rather than
	 * removed, so the list size and positions stay the same.
	 */
	public void URLDecode() {
		if (list != null) {
			serverdate = RPCClient.urlDecode(serverdate);
			for (int i = 0; i < list.size(); i++) {
				ProbationInfo info = list.get(i);
				if (info != null) {
					info.URLDecode();
				}
			}
		}
	}
}

/*
 * One entry with cid, title, likes, num, overdate, a list of image strings and a status.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

import java.util.List;

public class ProbationInfo {

	private String cid;
	private String title;
	private int likes;
	private int num;
	private String overdate;
	private List<String> showimgs;
	private int status;

	public String getCid() {
		return cid;
	}

	public String getTitle() {
		return title;
	}

	public int getLikes() {
		return likes;
	}

	public int getNum() {
		return num;
	}

	public String getOverdate() {
		return overdate;
	}

	public List<String> getShowimgs() {
		return showimgs;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Decodes cid, title and overdate; the showimgs strings are returned exactly as read, with no
	 * decoding applied.
	 */
	public void URLDecode() {
		cid = RPCClient.urlDecode(cid);
		title = RPCClient.urlDecode(title);
		overdate = RPCClient.urlDecode(overdate);
	}
}

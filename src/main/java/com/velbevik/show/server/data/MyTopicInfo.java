/*
 * One topic entry with ids, title, author, counters and int flags, whose URLDecode undoes the
 * encoding of its text fields in place.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class MyTopicInfo {

	private String cid;
	private int ctype;
	private String title;
	private AuthorInfo author;
	private int likes;
	private String replydate;
	private int haveimg;
	private int isessence;
	private int ishot;
	private int istop;
	private int canmakeup;

	public String getCid() {
		return cid;
	}

	public int getCtype() {
		return ctype;
	}

	public String getTitle() {
		return title;
	}

	public AuthorInfo getAuthor() {
		return author;
	}

	public int getLikes() {
		return likes;
	}

	public String getReplydate() {
		return replydate;
	}

	public int getHaveimg() {
		return haveimg;
	}

	public int getIsessence() {
		return isessence;
	}

	public int getIshot() {
		return ishot;
	}

	public int getIstop() {
		return istop;
	}

	public int getCanMakeUp() {
		return canmakeup;
	}

	/**
	 * Decodes cid, title and replydate, and lets the author decode itself when present; the int
	 * fields are not touched, and a second call would decode the already decoded text again.
	 */
	public void URLDecode() {
		cid = RPCClient.urlDecode(cid);
		title = RPCClient.urlDecode(title);
		if (author != null)
			author.URLDecode();
		replydate = RPCClient.urlDecode(replydate);
	}
}

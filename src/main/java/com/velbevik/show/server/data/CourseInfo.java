/*
 * Summary of one course in a list, with text, links, a date, an author and int counters and flags
 * such as likes, ishot and canmakeup.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class CourseInfo {

	private String cid;
	private int ctype;
	private int stype;
	private String title;
	private String description;
	private String thumburl;
	private String url;
	private String adddate;
	private AuthorInfo author;
	private int likes;
	private int ishot;
	private int canmakeup;

	public String getCid() {
		return cid;
	}

	public int getCtype() {
		return ctype;
	}

	public int getStype() {
		return stype;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getThumburl() {
		return thumburl;
	}

	public String getUrl() {
		return url;
	}

	public String getAdddate() {
		return adddate;
	}

	public AuthorInfo getAuthor() {
		return author;
	}

	public int getLikes() {
		return likes;
	}

	public int getIshot() {
		return ishot;
	}

	/**
	 * Returns canmakeup under a camel-cased getter name.
	 */
	public int getCanMakeUp() {
		return canmakeup;
	}

	/**
	 * Six string fields are decoded in place, then the author if present; the ints ctype, stype,
	 * likes, ishot and canmakeup keep their stored values.
	 */
	public void URLDecode() {
		cid = RPCClient.urlDecode(cid);
		title = RPCClient.urlDecode(title);
		description = RPCClient.urlDecode(description);
		thumburl = RPCClient.urlDecode(thumburl);
		url = RPCClient.urlDecode(url);
		adddate = RPCClient.urlDecode(adddate);
		if (author != null)
			author.URLDecode();
	}
}

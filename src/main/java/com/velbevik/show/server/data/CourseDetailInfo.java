/*
 * Detail record for one course: ids, title, links, a nested author, styling values and several int
 * flags or counts.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class CourseDetailInfo {

	private String cid;
	private int ctype;
	private int gid;
	private String title;
	private String url;
	private String shareurl;
	private String thumburl;
	private AuthorInfo author;
	private String css_color;
	private int css_fontsize;
	private int favorited;
	private int isgoods;
	private int sectionnum;

	public String getCid() {
		return cid;
	}

	public int getCtype() {
		return ctype;
	}

	public int getGid() {
		return gid;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getShareurl() {
		return shareurl;
	}

	public String getThumburl() {
		return thumburl;
	}

	public AuthorInfo getAuthor() {
		return author;
	}

	public String getCss_color() {
		return css_color;
	}

	public int getCss_fontsize() {
		return css_fontsize;
	}

	public int getFavorited() {
		return favorited;
	}

	public int getIsgoods() {
		return isgoods;
	}

	public int getSectionnum() {
		return sectionnum;
	}

	/**
	 * Decodes the five link and text strings, then the author when present, then css_color; int
	 * fields such as css_fontsize and sectionnum are never touched. Because decoding happens in
	 * place, the getters return the undecoded values until this runs.
	 */
	public void URLDecode() {
		cid = RPCClient.urlDecode(cid);
		title = RPCClient.urlDecode(title);
		url = RPCClient.urlDecode(url);
		shareurl = RPCClient.urlDecode(shareurl);
		thumburl = RPCClient.urlDecode(thumburl);
		if (author != null)
			author.URLDecode();
		css_color = RPCClient.urlDecode(css_color);
	}
}

/*
 * Makeup entry with an id, name, icon, share link, description, makeup and thumbnail urls, and a
 * nested author. Every field has a getter and a setter, so an entry can be built locally as well
 * as filled from a response.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class MakeUpInfo {

	private String mid;
	private String name;
	private String icon;
	private String shareurl;
	private String description;
	private String makeupurl;
	private String thumburl;
	private AuthorInfo author;

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getShareurl() {
		return shareurl;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getMakeupurl() {
		return makeupurl;
	}

	public void setMakeupurl(String makeupurl) {
		this.makeupurl = makeupurl;
	}

	public String getThumburl() {
		return thumburl;
	}

	public void setThumburl(String thumburl) {
		this.thumburl = thumburl;
	}

	public AuthorInfo getAuthor() {
		return author;
	}

	public void setAuthor(AuthorInfo author) {
		this.author = author;
	}

	/**
	 * Seven strings are decoded in place, then the author only if one is present. The setters and
	 * this method write the same fields, so a value set after decoding stays as given, while one
	 * set before decoding is decoded too.
	 */
	public void URLDecode() {
		mid = RPCClient.urlDecode(mid);
		name = RPCClient.urlDecode(name);
		icon = RPCClient.urlDecode(icon);
		shareurl = RPCClient.urlDecode(shareurl);
		description = RPCClient.urlDecode(description);
		makeupurl = RPCClient.urlDecode(makeupurl);
		thumburl = RPCClient.urlDecode(thumburl);
		if (author != null)
			author.URLDecode();
	}
}

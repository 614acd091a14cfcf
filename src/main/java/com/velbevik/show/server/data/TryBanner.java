/*
 * Holds one trial banner as two strings, the trial id and its image address, with plain getters
 * and setters.
 */
package com.velbevik.show.server.data;

/**
* 试用广告位对象
* 所属Banner.java
*/
public class TryBanner{
	private String bid;//试用ID
	private String thumburl;//图片地址

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getThumburl() {
		return thumburl;
	}

	public void setThumburl(String thumburl) {
		this.thumburl = thumburl;
	}

}

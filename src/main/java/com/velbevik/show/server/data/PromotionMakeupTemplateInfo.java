/*
 * Template entry with a type, mid, makeupurl and an optional hair template, filled through setters
 * and decoded in place.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class PromotionMakeupTemplateInfo {

	private int type;
	private String mid;
	private String makeupurl;
	private HairTemplateItemInfo hair;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getMakeupurl() {
		return makeupurl;
	}

	public void setMakeupurl(String makeupurl) {
		this.makeupurl = makeupurl;
	}

	public HairTemplateItemInfo getHair() {
		return hair;
	}

	public void setHair(HairTemplateItemInfo hair) {
		this.hair = hair;
	}

	/**
	 * mid is decoded alongside makeupurl; the hair template decodes itself only when present, and
	 * type is left alone.
	 */
	public void URLDecode() {
		mid = RPCClient.urlDecode(mid);
		makeupurl = RPCClient.urlDecode(makeupurl);
		if (hair != null)
			hair.URLDecode();
	}
}

/*
 * Holds one phase of a section as parsed from the server: its kind, text content, image URLs with
 * the original image size, a makeup template id and URL, a score and an optional hair template.
 * URLDecode rewrites the string fields in place. It does not reach into the attached hair
 * template, which has its own URLDecode.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

/**
 * 阶段
 */
public class PhaseInfo {

	private int actors;		// 0-使用效果图，1-使用缩略图
	private String type;	// "customtext","cameratext"，"promotioninfo"
	private String content;
	private int thumb_w;	// 原始图尺寸
	private int thumb_h;
	private String thumburl;
	private String viewurl;
	private String mid;		// 和化妆模板对应
	private String makeupurl;
	/**
	 * Score is a float here, unlike the int score on SectionDetailInfo, so fractional values from
	 * the server are kept.
	 */
	private float score;
	private HairTemplateItemInfo hair;
	
	public int getActors() {
		return actors;
	}
	public void setActors(int actors) {
			this.actors = actors;
		}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getThumb_w() {
		return thumb_w;
	}
	public void setThumb_w(int thumb_w) {
		this.thumb_w = thumb_w;
	}
	public int getThumb_h() {
		return thumb_h;
	}
	public void setThumb_h(int thumb_h) {
		this.thumb_h = thumb_h;
	}
	public String getThumburl() {
		return thumburl;
	}
	public void setThumburl(String thumburl) {
		this.thumburl = thumburl;
	}
	public String getViewurl() {
		return viewurl;
	}
	public void setViewurl(String viewurl) {
		this.viewurl = viewurl;
	}
	public String getMid() {
		return mid;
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
	public float getScore() {
		return score;
	}
	public void setScore(float score) {
		this.score = score;
	}
	
	/**
	 * The hair template is stored by reference, so view bindings set on it later are visible
	 * through this phase.
	 */
	public void setHair(HairTemplateItemInfo hair) {
		this.hair = hair;
	}
	
	public HairTemplateItemInfo getHair() {
		return hair;
	}
	
	public void URLDecode() {
		type = RPCClient.urlDecode(type);
		content = RPCClient.urlDecode(content);
		thumburl = RPCClient.urlDecode(thumburl);
		viewurl = RPCClient.urlDecode(viewurl);
		mid = RPCClient.urlDecode(mid);
		makeupurl = RPCClient.urlDecode(makeupurl);
	}
	
}

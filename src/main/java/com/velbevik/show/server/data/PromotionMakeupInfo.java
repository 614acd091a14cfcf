/*
 * Holds one promotion: an id string, a source number and the list of makeup templates it covers.
 * setPromorionId writes the same promotionid field that getPromotionId reads.
 */
package com.velbevik.show.server.data;

import java.util.List;

/**
 * 优待信息
 */
public class PromotionMakeupInfo {

	private String promotionid;
	
	private int source;
	
	private List<PromotionMakeupTemplateInfo> list;
	
	public String getPromotionId() {
		return promotionid;
	}
	public void setPromorionId(String promorionid) {
		this.promotionid = promorionid;
	}
	
	public int getSource() {
		return source;
	}
	public void setSource(int source) {
		this.source = source;
	}
	
	public List<PromotionMakeupTemplateInfo> getList() {
		return list;
	}
	public void setList(List<PromotionMakeupTemplateInfo> list) {
		this.list = list;
	}
}

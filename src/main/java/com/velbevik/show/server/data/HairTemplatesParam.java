/*
 * Request parameters for a hair template query: the shared CommonParam fields plus an int type id
 * and an int promotion value. URLEncode adds nothing beyond the parent's encoding.
 */
package com.velbevik.show.server.data;

import android.content.Context;

public class HairTemplatesParam extends CommonParam {

	private int typeid;
	private int ispromotion;

	public HairTemplatesParam(Context context) {
		super(context);
	}

	public int getTypeid() {
		return typeid;
	}

	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}
	
	
	public int getIsPromotion() {
		return ispromotion;
	}
	
	public void setIsPromotion(int ispromotion) {
		this.ispromotion = ispromotion;
	}
	

	@Override
	public void URLEncode() {
		super.URLEncode();
	}
}

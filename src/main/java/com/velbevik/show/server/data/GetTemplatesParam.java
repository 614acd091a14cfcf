/*
 * Request parameters that add a template type id and a promotion flag, both integers, to the
 * common device fields.
 */
package com.velbevik.show.server.data;

import android.content.Context;

public class GetTemplatesParam extends CommonParam {

	private int typid;
	private int ispromotion;

	public GetTemplatesParam(Context context) {
		super(context);
	}
	public int getTypid() {
		return typid;
	}
	public void setTypid(int typid) {
		this.typid = typid;
	}
	public int getIspromotion() {
		return ispromotion;
	}
	public void setIspromotion(int ispromotion) {
		this.ispromotion = ispromotion;
	}
	/**
	 * Both added fields are ints, so only the inherited strings need encoding here.
	 */
	public void URLEncode() {
		super.URLEncode();
	}

}

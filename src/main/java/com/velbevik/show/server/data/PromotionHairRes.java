/*
 * Response with a code and a list of HairTemplateItemInfo; URLDecode decodes each non-null item in
 * place and skips a null list.
 */
package com.velbevik.show.server.data;

import java.util.List;

public class PromotionHairRes extends CommonRes {

	private int code;
	private List<HairTemplateItemInfo> list;

	public int getCode() {
		return code;
	}

	public List<HairTemplateItemInfo> getList() {
		return list;
	}

	public void URLDecode() {
		if (list != null)
			for (int i = 0; i < list.size(); i++) {
				HairTemplateItemInfo info = list.get(i);
				if (info != null) {
					info.URLDecode();
				}
			}
	}
}

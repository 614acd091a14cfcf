/*
 * Hair template group made of an int id and an item list; URLDecode decodes each non-null item and
 * does nothing when items is null.
 */
package com.velbevik.show.server.data;

import java.util.List;

public class HairTemplatesInfo {

	private int id;
	private List<HairTemplateItemInfo> items;

	public int getId() {
		return id;
	}

	public List<HairTemplateItemInfo> getItems() {
		return items;
	}

	public void URLDecode() {
		if (items != null)
			for (int i = 0; i < items.size(); i++) {
				HairTemplateItemInfo info = items.get(i);
				if (info != null) {
					info.URLDecode();
				}
			}
	}
}

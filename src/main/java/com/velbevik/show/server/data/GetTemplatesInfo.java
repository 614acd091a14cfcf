/*
 * Template group with an int id and an item list that setItems can replace. URLDecode decodes each
 * non-null item; with a null list, nothing runs.
 */
package com.velbevik.show.server.data;

import java.util.List;

public class GetTemplatesInfo {

	private int id;
	private List<GetTemplateItemInfo> items;

	public int getId() {
		return id;
	}

	public List<GetTemplateItemInfo> getItems() {
		return items;
	}

	public void setItems(List<GetTemplateItemInfo> items) {
		this.items = items;
	}

	public void URLDecode() {
		if (items != null)
			for (int i = 0; i < items.size(); i++) {
				GetTemplateItemInfo info = items.get(i);
				if (info != null) {
					info.URLDecode();
				}
			}
	}
}

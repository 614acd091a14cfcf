/*
 * Response with a code and hair template groups; URLDecode forwards to each non-null group, which
 * decodes its own items in turn.
 */
package com.velbevik.show.server.data;

import java.util.List;

public class HairTemplatesRes extends CommonRes {

	private int code;
	private List<HairTemplatesInfo> list;

	public int getCode() {
		return code;
	}

	public List<HairTemplatesInfo> getList() {
		return list;
	}

	public void URLDecode() {
		if (list != null)
			for (int i = 0; i < list.size(); i++) {
				HairTemplatesInfo info = list.get(i);
				if (info != null) {
					info.URLDecode();
				}
			}
	}
}

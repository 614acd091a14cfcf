/*
 * Holds a code and a list of ActionResourceInfo items; URLDecode decodes each item's message in
 * place and skips a null list and null entries.
 */
package com.velbevik.show.server.data;

import java.util.List;

public class ActionResourceRes extends CommonRes {

	private int code;
	private List<ActionResourceInfo> list;

	public int getCode() {
		return code;
	}

	public List<ActionResourceInfo> getList() {
		return list;
	}

	public void URLDecode() {
		if (list != null)
			for (int i = 0; i < list.size(); i++) {
				ActionResourceInfo info = list.get(i);
				if (info != null) {
					info.URLDecode();
				}
			}
	}
}

/*
 * Response with a code, a version number and a list of template groups. URLDecode hands each
 * non-null group to its own URLDecode, which then walks that group's items.
 */
package com.velbevik.show.server.data;

import java.util.List;

public class GetTemplatesRes extends CommonRes {

	private int code;
	private int ver;
	private List<GetTemplatesInfo> list;

	public int getCode() {
		return code;
	}

	public int getVer() {
		return ver;
	}

	public List<GetTemplatesInfo> getList() {
		return list;
	}

	public void URLDecode() {
		if (list != null)
			for (int i = 0; i < list.size(); i++) {
				GetTemplatesInfo info = list.get(i);
				if (info != null) {
					info.URLDecode();
				}
			}
	}
}

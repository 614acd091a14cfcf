/*
 * Response with a code, an int ver and a template list. URLDecode walks only the list and decodes
 * each non-null entry in order; ver is left as stored.
 */
package com.velbevik.show.server.data;

import java.util.List;

public class GetMakeupTemplatesRes extends CommonRes {

	private int code;
	private int ver;
	private List<GetMakeupTemplateInfo> list;

	public int getCode() {
		return code;
	}

	public int getVer() {
		return ver;
	}

	public List<GetMakeupTemplateInfo> getList() {
		return list;
	}

	public void URLDecode() {
		if (list != null)
			for (int i = 0; i < list.size(); i++) {
				GetMakeupTemplateInfo info = list.get(i);
				if (info != null) {
					info.URLDecode();
				}
			}
	}
}

/*
 * Response wrapping a makeup list; URLDecode decodes each non-null entry and skips a null list.
 */
package com.velbevik.show.server.data;

import java.util.List;

public class GetMakeUpListRes extends CommonRes {

	private int code;
	private List<MakeUpInfo> list;

	public int getCode() {
		return code;
	}

	public List<MakeUpInfo> getList() {
		return list;
	}

	public void URLDecode() {
		if (list != null)
			for (int i = 0; i < list.size(); i++) {
				MakeUpInfo info = list.get(i);
				if (info != null) {
					info.URLDecode();
				}
			}
	}
}

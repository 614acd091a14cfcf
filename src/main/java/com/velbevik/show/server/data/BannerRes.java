/*
 * Response wrapping a banner list; URLDecode decodes each non-null entry and does nothing when the
 * list is null or empty.
 */
package com.velbevik.show.server.data;

import java.util.List;

public class BannerRes extends CommonRes {

	private int code;
	private List<BannerInfo> list;

	public int getCode() {
		return code;
	}

	public List<BannerInfo> getList() {
		return list;
	}

	public void URLDecode() {
		if (list != null)
			for (int i = 0; i < list.size(); i++) {
				BannerInfo info = list.get(i);
				if (info != null) {
					info.URLDecode();
				}
			}
	}
}

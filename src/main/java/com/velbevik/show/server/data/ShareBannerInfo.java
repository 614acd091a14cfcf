/*
 * Holds a type and a banner list; URLDecode decodes each non-null BannerInfo in place and skips a
 * null list.
 */
package com.velbevik.show.server.data;

import java.util.List;

public class ShareBannerInfo {

	private int type;
	private List<BannerInfo> banner;

	public int getType() {
		return type;
	}

	public List<BannerInfo> getBanner() {
		return banner;
	}

	public void URLDecode() {
		if (banner != null)
			for (int i = 0; i < banner.size(); i++) {
				BannerInfo info = banner.get(i);
				if (info != null) {
					info.URLDecode();
				}
			}
	}
}

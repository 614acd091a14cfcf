/*
 * Request parameters that extend CommentsParam with a list of track log entries. URLEncode encodes
 * the inherited fields first, then each non-null entry in place, and skips a null list.
 */
package com.velbevik.show.server.data;

import android.content.Context;

import java.util.List;

public class TrackLogListParam extends CommentsParam {

	private List<TrackLogInfo> list;

	public TrackLogListParam(Context context) {
		super(context);
	}

	public List<TrackLogInfo> getList() {
		return list;
	}

	public void setList(List<TrackLogInfo> list) {
		this.list = list;
	}

	@Override
	public void URLEncode() {
		super.URLEncode();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				TrackLogInfo info = list.get(i);
				if (info != null) {
					info.URLEncode();
				}
			}
		}
	}
}

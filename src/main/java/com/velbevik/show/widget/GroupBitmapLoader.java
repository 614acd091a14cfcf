/*
 * Background thread that walks the group view's icon list and decodes each valid group's cached
 * icon file from disk. Each decoded bitmap is posted to the view's handler, so the image is set on
 * the main thread.
 */
package com.velbevik.show.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velbevik.show.Common;
import com.velbevik.show.Config;
import com.velbevik.show.utils.MD5Utils;

class GroupBitmapLoader extends Thread {
	final CollegeGroupView groupView;

	GroupBitmapLoader(CollegeGroupView groupView) {
		this.groupView = groupView;
	}

	public void run() {
		for (int i = 0; i < groupView.groupIcons.size(); i++) {
			int gid = groupView.groupIcons.get(i).getGid();
			if (Config.getInstance().isGroupIconValid(gid)) {
				String url = Config.getInstance().getGroupIconUrl(gid);
				if (url != null) {
					// cached file is named after the MD5 of its URL
					String name = Common.SERVER_DIR_PATH + "/"
							+ MD5Utils.md5OfBytes(url.getBytes());
					if ((name != null) && (name.length() != 0)) {
						Bitmap bitmap = BitmapFactory.decodeFile(name);
						if (bitmap != null) {
							// Icons that are missing on disk or cannot be decoded are skipped
							// without a message. The loop index i becomes the slot in groupImages,
							// so groupIcons and groupImages must line up by position.
							groupView.handler.post(new GroupBitmapUpdater(this,
									i, bitmap, gid));
						}
					}
				}
			}
		}
	}
}

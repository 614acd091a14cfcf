/*
 * Starts a makeup try-on for one course phase when tapped. The phase's makeup URL is hashed to
 * name a config file in the hair directory, and that file is read and handed to the adapter to
 * parse. The adapter's template name and color index then give the material and makeup ids. The
 * adapter's face-template check decides whether the load listener gets a makeup change, with a
 * tracking log, or a hair template selection.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.Common;
import com.velbevik.show.UserConfig;
import com.velbevik.show.server.data.HairTemplateItemInfo;
import com.velbevik.show.server.data.PhaseInfo;
import com.velbevik.show.utils.FileUtils;
import com.velbevik.show.utils.MD5Utils;
import com.velbevik.show.utils.TrackUtils;

class MakeupClickListener2 implements View.OnClickListener {
	
	final ArticleSectionListAdapter adapter;

	private final PhaseInfo phaseInfo;

	MakeupClickListener2(ArticleSectionListAdapter adapter, PhaseInfo phaseInfo) {
		this.adapter = adapter;
		this.phaseInfo = phaseInfo;
	}

	@Override
	public void onClick(View arg0) {
		// Nothing happens without a load listener or with a null or empty makeup URL.
		if (adapter.loadMoreListener != null && phaseInfo.getMakeupurl() != null
				&& phaseInfo.getMakeupurl().length() != 0) {
			// The file name comes from the URL's bytes, so the same URL maps to the same config
			// file each time.
			String configFileName = MD5Utils.md5OfBytes(phaseInfo.getMakeupurl()
					.getBytes());
			String configFilePath = Common.HAIR_DIR_PATH + "/"
					+ configFileName;
			String makeupStr = FileUtils.readTextFileCrlf(configFilePath);
			// analyzeMakeUpStr fills adapter.templateName and adapter.colorIndex, which are read next.
			adapter.parseColorConfig(makeupStr);
			if (adapter.templateName != null && adapter.colorIndex != null) {
				// Both parsed fields must hold decimal integers; parseInt throws
				// NumberFormatException otherwise, and nothing here catches it.
				int material = Integer.parseInt(adapter.templateName);
				int makeupId = Integer.parseInt(adapter.colorIndex);
				if (adapter.checkFaceTemplate(material)) {
					// Only this branch records a tracking log with the user, course and phase ids.
					adapter.loadMoreListener.onTryMakeupChanged(configFilePath, phaseInfo.getMid(), 2,
							material, makeupId);
					TrackUtils.addTrackLog(adapter.context, "school_makeup_click",
							UserConfig.getInstance().getUserId(), adapter.sectionCourse
									.getCourseDetailInfo().getCid(),
							phaseInfo.getMid(), null, null);
				} else {
					HairTemplateItemInfo item = phaseInfo.getHair();
					adapter.loadMoreListener.onHairTemplateSelected(configFilePath, item, phaseInfo.getMid(), 2, material, makeupId);
				}
			}
		}
	}

}

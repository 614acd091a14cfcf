/*
 * Starts a makeup try-on for a course phase when its button is tapped. The makeup file is looked
 * up by the MD5 of its URL under Common.MAKEUP_DIR_PATH. That path goes to the adapter's
 * loadMoreListener along with the phase mid. A school_makeup_click event is then logged with the
 * user id, course cid and mid.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.Common;
import com.velbevik.show.UserConfig;
import com.velbevik.show.server.data.PhaseInfo;
import com.velbevik.show.utils.MD5Utils;
import com.velbevik.show.utils.TrackUtils;

class MakeupClickListener implements View.OnClickListener {
    final ArticleSectionListAdapter adapter;

    private final PhaseInfo phaseInfo;

    MakeupClickListener(ArticleSectionListAdapter adapter,
            PhaseInfo phaseInfo) {
        this.adapter = adapter;
        this.phaseInfo = phaseInfo;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens without a listener or with a null or empty makeup URL, and no event is
        // logged either.
        if (adapter.loadMoreListener != null && phaseInfo.getMakeupurl() != null
                && phaseInfo.getMakeupurl().length() != 0) {
            String fileName = MD5Utils.md5OfBytes(phaseInfo
                    .getMakeupurl().getBytes());
            String pathname = Common.MAKEUP_DIR_PATH + "/" + fileName;
            adapter.loadMoreListener.onTryMakeupChanged(pathname,
                    phaseInfo.getMid(), 1, -1, -1);
            TrackUtils.addTrackLog(
                    adapter.context, "school_makeup_click",
                    UserConfig.getInstance().getUserId(),
                    adapter.sectionCourse.getCourseDetailInfo()
                            .getCid(), phaseInfo.getMid(),
                    null, null);
        }
    }
}

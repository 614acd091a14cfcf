/*
 * Applies one page of the probation list response to the activity, using the HTTP status and
 * parsed response it was built with. On success it clears the list for page 1 or appends for later
 * pages, takes the server clock from the response and refreshes the adapter. On the first load
 * that has items it also works out how many rows fit on screen and starts the once-a-second
 * refresh task. On failure it steps the page counter back and shows the error state.
 */
package com.velbevik.show.college;

import com.velbevik.show.server.data.ProbationInfo;
import com.velbevik.show.server.data.ProbationRes;
import com.velbevik.show.utils.PxDpTransformer;

import org.apache.http.HttpStatus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class ProbationDataUpdater implements Runnable {

	final CollegeProbationActivity activity;

	private final int responseCode;
	private final Object response;

	ProbationDataUpdater(CollegeProbationActivity activity, int responseCode,
			Object response) {
		this.activity = activity;
		this.responseCode = responseCode;
		this.response = response;
	}

	@Override
	public void run() {
		List<ProbationInfo> probationInfos;
		// Holding the probations lock keeps other code synchronized on the same list from seeing
		// it half cleared or half filled.
		synchronized (activity.probations) {
			activity.hideLoading();
			if (activity.listView.isRefreshing()) {
				activity.listView.onRefreshComplete();
			}
			boolean success = false;
			if (responseCode == HttpStatus.SC_OK) {
				ProbationRes res = (ProbationRes) response;
				if (res != null && res.getCode() == 1) {
					probationInfos = res.getList();
					// A null or empty list still counts as success, so the page counter is not
					// stepped back, but nothing in the list changes.
					if (probationInfos != null && !probationInfos.isEmpty()) {
						if (activity.currentPage == 1) {
							activity.probations.clear();
						}
						activity.probations.addAll(res.getList());
						SimpleDateFormat format = new SimpleDateFormat(
								"yyyyMMddHHmmss", Locale.getDefault());
						try {
							// On a parse failure clockMillis keeps its previous value.
							Date date = format.parse(res.getServerdate());
							activity.clockMillis = date.getTime();
						} catch (ParseException e) {
							e.printStackTrace();
						}
						activity.adapter.setServerDate(activity.clockMillis);
						activity.adapter.notifyDataSetChanged();
						if (!activity.hasMore) {
							// 第一次加载的时候需要计算一页可以放下的项目个数
							activity.lastPosition = (int) Math.ceil(1.0
									* activity.listView.getHeight()
									/ PxDpTransformer.dpToPx(
											activity,
											242.0F));
							// refreshTask runs after one second and then every second; setting
							// hasMore below stops it from being scheduled again.
							if (activity.timer != null) {
								activity.timer.schedule(
										activity.refreshTask, 1000L,
										1000L);
							}
							activity.hasMore = true;
						}
					}
					success = true;
				}
			}
			if (!success) {
				// Page 1 is left as it is; any later page number is moved back by one.
				if (activity.currentPage != 1) {
					activity.currentPage--;
				}
				activity.showLoadError();
			}
		}
	}

}

/*
 * Refreshes the countdown text for probation list indexes startIndex through endIndex. For each
 * index it finds the time view whose tag equals that probation's cid, parses the probation's end
 * date and subtracts the activity's clockMillis. Rows ending within a day get an hours, minutes
 * and seconds string with styled numbers and units. Rows that have just reached zero or the
 * 12-hour mark make the adapter redraw instead. It reads the activity's probations, timeViews and
 * clockMillis and sets text on views, so it has to run on the UI thread.
 */
package com.velbevik.show.college;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import com.velbevik.show.R;
import com.velbevik.show.server.data.ProbationInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class ProbationCountdownUpdater implements Runnable {

	final CollegeProbationActivity activity;

	private final int startIndex;
	private final int endIndex;

	ProbationCountdownUpdater(CollegeProbationActivity activity,
			int startIndex, int endIndex) {
		this.activity = activity;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
	}

	@Override
	public void run() {
		// The adapter gets the same clock value that the differences below are taken from.
		activity.adapter.setServerDate(activity.clockMillis);
		for (int i = startIndex; i <= endIndex; i++) {
			int timerIndex = -1;
			for (int j = 0; j < activity.timeViews.size(); j++) {
				// The size check keeps an index beyond the list from throwing.
				if (i < activity.probations.size()
						&& activity.timeViews.get(j).getTag()
								.equals(activity.probations.get(i).getCid())) {
					timerIndex = j;
					break;
				}
			}
			// One unmatched index ends the whole run, since this returns rather than continues, so
			// later rows in the range are not updated.
			if (timerIndex == -1) {
				return;
			}
			// The end date is parsed as 14 digits from year to second; a parse failure leaves
			// myTime null and that row's text unchanged.
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss",
					Locale.getDefault());
			Long myTime = null;
			try {
				Date myDate = format.parse(activity.probations.get(i)
						.getOverdate());
				myTime = myDate.getTime();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (myTime != null) {
				// 毫秒转化为时分秒
				long msTime = myTime - activity.clockMillis;
				// A difference between -1000 and 0 ms means the end passed within the last second,
				// so the list is redrawn instead of the text being set.
				if (msTime <= 0 && msTime + 1000L >= 0) {
					activity.adapter.notifyDataSetChanged();
					continue;
				}
				// Likewise when the remaining time dropped to 12 hours, 43200000 ms, within the
				// last second.
				if (msTime <= 43200000 && msTime + 1000L > 43200000L) {
					activity.adapter.notifyDataSetChanged();
					continue;
				}
				// Example: msTime = 3723000 gives 0 days, 3723000 / 3600000 = 1 hour, 62 - 60 = 2
				// minutes and 3723 - 3600 - 120 = 3 seconds.
				if (msTime > 0 && msTime < 86400000L) {
					// 如果大于一天则不显示倒计时
					long oneDayTime, oneHourTime, oneMinuteTime, oneSecondeTime;
					oneDayTime = msTime / (86400 * 1000);
					oneHourTime = msTime / (60 * 60 * 1000) - 24 * oneDayTime;
					oneMinuteTime = msTime / 60000 - 24 * oneDayTime * 60
							- 60 * oneHourTime;
					oneSecondeTime = msTime / 1000 - oneDayTime * 24 * 60 * 60
							- 60 * oneHourTime * 60 - 60 * oneMinuteTime;

					String time = new String();
					// Hours and minutes are left out when zero, but seconds are always written.
					if (oneHourTime > 0) {
						time = time
								+ oneHourTime
								+ activity.getString(R.string.try_hour);
					}
					if (oneMinuteTime > 0) {
						time = time + oneMinuteTime
								+ activity.getString(R.string.minute);
					}
					time = time + oneSecondeTime
							+ activity.getString(R.string.second);
					// Each unit span covers a single character starting at the unit's index.
					int H = time.indexOf(activity.getString(R.string.try_hour));
					int M = time.indexOf(activity.getString(R.string.minute));
					int S = time.indexOf(activity.getString(R.string.second));
					SpannableString ss = new SpannableString(time);
					if (H != -1) {
						ss.setSpan(new TextAppearanceSpan(activity,
								R.style.try_time_num_style), 0, H,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						ss.setSpan(new TextAppearanceSpan(activity,
								R.style.try_time_text_style), H, H + 1,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}

					// When H is -1, H + 1 is 0, so the minute number span starts at the start of
					// the string.
					if (M != -1) {
						ss.setSpan(new TextAppearanceSpan(activity,
								R.style.try_time_num_style), H + 1, M,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						ss.setSpan(new TextAppearanceSpan(activity,
								R.style.try_time_text_style), M, M + 1,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}

					// When M is -1, M + 1 is 0, so with no hours and no minutes the seconds number
					// span also starts at 0.
					ss.setSpan(new TextAppearanceSpan(activity,
							R.style.try_time_num_style), M + 1, S,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					ss.setSpan(new TextAppearanceSpan(activity,
							R.style.try_time_text_style), S, S + 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					activity.timeViews.get(timerIndex).setText(ss);
				} else if (msTime < 0) {
					activity.timeViews.get(timerIndex).setText("");
				}
			}
		}
	}

}

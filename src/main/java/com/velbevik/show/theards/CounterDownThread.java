/*
 * Counts down to an end time given as yyyy-MM-dd HH:mm:ss text by posting uiUpdater to the
 * activity's UI thread every 500 ms until stopCountdown is called. The constructor decides whether
 * the countdown may start: a null, empty or already passed end time hides the text and the extra
 * view and makes startCountdown do nothing. Text that fails to parse falls back to the current
 * moment, so it counts as passed.
 */
package com.velbevik.show.theards;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CounterDownThread extends Thread {
	Activity activity;
	/**
	 * volatile so a stop set from the UI thread is seen by the loop in run.
	 */
	volatile boolean stopped = false;
	Calendar calendar = null;
	TextView textView;
	private View view;
	private boolean shouldStart=true;

	public CounterDownThread(Activity activity, TextView textView, View view,
			String endTime) {
		super();
		this.activity = activity;
		this.textView = textView;
		this.view = view;

		if (null != endTime && !endTime.equals("")) {
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.CHINA);

			try {
				Date endDate = dateFormat.parse(endTime);
				this.calendar = Calendar.getInstance();
				this.calendar.setTime(endDate);

			} catch (ParseException e) {
				this.calendar = Calendar.getInstance();
				e.printStackTrace();
			}
			// Created after calendar, so a parse fallback always gives a difference of zero or
			// less.
			Calendar c = Calendar.getInstance();
			long timeInMillisSec = calendar.getTimeInMillis()
					- c.getTimeInMillis();
			if (timeInMillisSec <= 0) {
				hideViews();
				this.shouldStart=false;
			}else {
				this.shouldStart=true;
			}
		} else {
			hideViews();
			this.shouldStart=false;
		}
	}

	@Override
	public void run() {
		while (!stopped) {
			this.activity.runOnUiThread(uiUpdater);
			try {
				sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Built with this thread as its argument; run posts it to the UI thread and never calls it
	 * directly.
	 */
	private Runnable uiUpdater = new CountDownTicker(this);

	/**
	 * Thread.start throws if called twice, so this should be called only once.
	 */
	public void startCountdown() {
		if (this.shouldStart) {
			this.start();
		}
		
	}

	public void stopCountdown() {
		this.stopped = true;
	}

	public void setViews(TextView textView, View view) {
		this.textView = textView;
		this.view = view;
	}

	final void hideViews() {
		if (this.textView != null) {
			this.textView.setVisibility(View.GONE);
		}

		if (this.view != null) {
			this.view.setVisibility(View.GONE);
		}
	}
}

/*
 * Zoom control that wraps a SeekBar whose progress maps onto an integer zoom range stored in a
 * ConfigMgr. setConfig must be called before setZoomRange, because setZoomRange reads the current
 * zoom from the config. After that, drags write new zoom values back through
 * ZoomSeekbarSeekListener, and setZoomValue moves the thumb from outside. showZoomBar and
 * hideZoomBar control visibility, and delayed hides are posted to ZoomSeekbarHandler.
 */
package com.arcsoft.camera.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.arcsoft.camera.systemmgr.UiCmdListener;
import com.arcsoft.camera365.R;

public class ZoomSeekbar extends RelativeLayout {
	private static final String LOG_TAG = "SettingSeekbar ";
	/**
	 * A range narrower than this many zoom levels gets more than one progress unit per level.
	 */
	private static final int STEP_THRESHOLD = 30;
	private static final int MSG_HIDE = 0;
	private static final int HIDE_DELAY_MS = 2000;

	private SeekBar seekBar;
	private int maxZoom;
	private int minZoom;
	/**
	 * Progress units per zoom level; it stays 1 unless updateZoomStep widens it.
	 */
	private int zoomStep = 1;

	UiCmdListener cmdListener;

	ConfigMgr configMgr;
	int zoomId;
	/**
	 * The seek listener writes to configMgr only when the mapped zoom differs from this value,
	 * then stores the new zoom here.
	 */
	int currentZoom;

	public enum HIDE_TIME {
		HIDE_DELAY, HIDE_AT_ONCE
	};

	/**
	 * Field initializers run before the constructor body, so this handler and the two listeners
	 * declared at the bottom already exist when initViews attaches them.
	 */
	private Handler hideHandler = new ZoomSeekbarHandler(this);

	public ZoomSeekbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initViews(context);
	}

	public ZoomSeekbar(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews(context);
	}

	public ZoomSeekbar(Context context) {
		super(context);

		initViews(context);
	}

	public void setConfig(ConfigMgr configMgr, int id) {
		this.configMgr = configMgr;
		this.zoomId = id;
	}

	public void setListener(UiCmdListener listener) {
		this.cmdListener = listener;
	}

	public void setZoomRange(int min, int max) {
		this.minZoom = min;
		this.maxZoom = max;
		
		// This read needs configMgr and zoomId from setConfig, and the stored value must be an
		// Integer for the cast. Setting currentZoom before setProgress means the progress callback
		// maps back to the same zoom and writes nothing.
		this.currentZoom = (Integer) configMgr.getConfigResult(zoomId).value;
		
		updateZoomStep();
		seekBar.setMax(getMaxProress());
		seekBar.setProgress(zoomToProgress(currentZoom));
	}

	private void initViews(Context context) {
		// The layout's own touch listener returns true, so touches on the background around the
		// bar are consumed.
		setOnTouchListener(touchListener);
		
		setBackgroundResource(R.drawable.zoom_background);
		
		seekBar = new SeekBar(context);
		seekBar.setProgressDrawable(createScaledDrawable(context, R.drawable.zoom_bar));
		seekBar.setThumb(createScaledDrawable(context, R.drawable.zoom_thumb));
		seekBar.setThumbOffset(ScaleUtils.scaleAdaptive(0));
		seekBar.setOnSeekBarChangeListener(seekListener);

		LayoutParams params = new LayoutParams(ScaleUtils.scaleAdaptive(589), LayoutParams.FILL_PARENT);
		params.addRule(CENTER_IN_PARENT);
		addView(seekBar, params);
	}

	private Drawable createScaledDrawable(Context context, int id) {
		// Images are resized by twice ScaleUtils.getScale(), truncated to int, with filtering off:
		// a 20 by 40 bitmap at scale 0.75 becomes 30 by 60.
		float displayScale = ScaleUtils.getScale() * 2;

		// The cast requires the resource to load as a BitmapDrawable.
		BitmapDrawable bitmapDrawable = (BitmapDrawable) context.getResources().getDrawable(id);
		Bitmap originalBitmap = bitmapDrawable.getBitmap();
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, (int) (originalBitmap.getWidth() * displayScale),
				(int) (originalBitmap.getHeight() * displayScale), false);

		return new BitmapDrawable(scaledBitmap);
	}

	// small zoom ranges get an odd number of progress steps per zoom level
	private void updateZoomStep() {
		zoomStep = 1;
		// An empty or inverted range keeps the step at 1.
		if (maxZoom <= minZoom) {
			return;
		}

		int totalZoom = maxZoom - minZoom;
		if (totalZoom >= STEP_THRESHOLD) {
			return;
		}

		// The ceiling of 30 divided by the range is made odd if it comes out even: a range of 0 to
		// 4 gives (30+3)/4 = 8, then 9, so the max progress is 36. A range of 10 gives 3, which is
		// already odd.
		zoomStep = (STEP_THRESHOLD + totalZoom - 1) / totalZoom;
		if ((zoomStep & 0x01) == 0) {
			zoomStep += 1;
		}
	}

	private int getMaxProress() {
		return zoomStep * (maxZoom - minZoom);
	}
	
	private int zoomToProgress(int zoom) {
		if (zoom == minZoom) {
			return 0;
		}
		
		if (zoom == maxZoom) {
			return getMaxProress();
		}
		
		// An interior zoom maps to the middle of its band: with step 9 and min 0, zoom 2 spans 18
		// to 26 and maps to (18+27)/2 = 22. The two ends pin to 0 and the max progress.
		int progress = zoomStep * (zoom - minZoom);
		int nextProgress = zoomStep * (zoom + 1 - minZoom);
		return (progress + nextProgress) / 2;
	}

	final int progressToZoom(int progress) {
		// Integer division sends every progress value in a band back to its zoom: 22/9 + 0 = 2,
		// and 36 gives 4, the max.
		return progress / zoomStep + minZoom;
	}

	public void setZoomValue(int value) {
		LogUtils.log(Log.INFO, LOG_TAG + "setZoomValue:" + value);
		// setProgress also fires onProgressChanged, so a value that differs from currentZoom is
		// written back to configMgr by the seek listener.
		seekBar.setProgress(zoomToProgress(value));
	}

	public void showZoomBar() {
		LogUtils.log(Log.INFO, LOG_TAG + "showZoomBar");
		// Cancels any pending delayed hide, so an earlier request cannot hide a bar shown now.
		hideHandler.removeMessages(MSG_HIDE);
		setVisibility(VISIBLE);
	}

	public void hideZoomBar(HIDE_TIME hideTime) {
		// Each call first removes the previous request, so at most one hide is pending at a time.
		hideHandler.removeMessages(MSG_HIDE);
		if (HIDE_TIME.HIDE_AT_ONCE == hideTime) {
			LogUtils.log(Log.INFO, LOG_TAG + "hideZoomBar AT_ONCE");
			setVisibility(GONE);
		} else {
			LogUtils.log(Log.INFO, LOG_TAG + "hideZoomBar DELAY");
			Message msg = new Message();
			// MSG_HIDE is 0, the case ZoomSeekbarHandler handles, so the bar goes GONE after 2000
			// ms.
			msg.what = MSG_HIDE;
			hideHandler.sendMessageDelayed(msg, HIDE_DELAY_MS);
		}
	}
	
	private OnTouchListener touchListener = new ZoomSeekbarTouchListener(this);

	private SeekBar.OnSeekBarChangeListener seekListener = new ZoomSeekbarSeekListener(this);
	
}

/*
 * Overlay for a one-time guide. A full-size GuideBg dims everything in translucent black except
 * the area of the shade view, which sits near the right edge with its own drawable. show reveals
 * both views only while ArcGlobalDef.touchShotGuide is set, and it clears that flag. hide conceals
 * both views, isShown follows the dimming layer, and touches on that layer go to
 * GuidePageTouchListener.
 */
package com.arcsoft.camera.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.arcsoft.camera365.ArcGlobalDef;
import com.arcsoft.camera365.R;

public class GuidePage extends RelativeLayout {
	private GuideBg guideBg;
	private View shade;
	private Context context;

	public GuidePage(Context context) {
		super(context);

		initViews(context);
	}

	public GuidePage(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews(context);
	}

	public GuidePage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initViews(context);
	}

	private void initViews(Context context) {
		this.context = context;

		shade = new View(this.context);
		shade.setVisibility(INVISIBLE);
		shade.setBackgroundResource(R.drawable.camera_shade_screenshot);
		// guideBg is added later and so draws over the shade. The shade stays visible only because
		// GuideBg clips the shade's rectangle out of its fill.
		LayoutParams shadeParams = new LayoutParams(ScaleUtils.scaleAdaptive(720), ScaleUtils.scaleAdaptive(476));
		shadeParams.addRule(ALIGN_PARENT_RIGHT);
		shadeParams.rightMargin = ScaleUtils.scaleAdaptive(10);

		addView(shade, shadeParams);

		guideBg = new GuideBg(this.context, shade);
		guideBg.setVisibility(INVISIBLE);
		LayoutParams guideBgParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		addView(guideBg, guideBgParams);
		guideBg.setOnTouchListener(new GuidePageTouchListener(this));
	}

	public void show() {
		if (ArcGlobalDef.touchShotGuide) {
			// Clearing the shared flag makes this a one-shot: later calls show nothing until the
			// flag is set again.
			ArcGlobalDef.touchShotGuide = false;
			shade.setVisibility(VISIBLE);
			guideBg.setVisibility(VISIBLE);
		}
	}

	public void hide() {
		guideBg.setVisibility(INVISIBLE);
		shade.setVisibility(INVISIBLE);
	}

	@Override
	public boolean isShown() {
		// Overrides View.isShown to mean the dimming layer is visible, whatever the ancestors'
		// state.
		return guideBg.getVisibility() == VISIBLE;
	}

	public static class GuideBg extends View {
		private View target;
		private Paint paint;

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		public GuideBg(Context context, View target) {
			super(context);
			// setLayerType exists only from API 11, hence the check.
			if (Build.VERSION.SDK_INT >= 11) {
				this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}

			this.target = target;
			paint = new Paint();
			// The alpha byte 0xCD is 205 of 255, which makes the fill about 80 percent opaque
			// black.
			paint.setColor(0xCD000000);
		}

		@Override
		public void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			canvas.save();
			if (target.getVisibility() == View.VISIBLE) {
				// While the target is visible, DIFFERENCE removes its rectangle from the clip, so
				// the dim fill leaves a hole where the shade is. The save and restore pair keeps
				// this clip from carrying past this draw.
				canvas.clipRect(target.getLeft(), target.getTop(), target.getRight(), target.getBottom(),
						Region.Op.DIFFERENCE);
			}
			canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
			canvas.restore();
		}
	}
}

/*
 * A draggable, resizable overlay box built on a RelativeLayout, whose position and size live in
 * its own layout margins and width/height. A press on the centre button records the touch point
 * and the box geometry, and each move then sets new margins from the finger offset. A press on a
 * corner button records the same values, but each move changes width and height while keeping the
 * opposite corner fixed. Results are clamped to the screen width, to the top and bottom limits
 * given to setBounds, and to a minimum size taken from the buttons at layout time. A listener
 * hears when a drag starts and when the box moves or changes size.
 */
package com.velbevik.show.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.velbevik.show.R;

/***
 * 蒙板View,拖动中心按钮移动,拖动四角按钮缩放.
 */
public class HairMoveView extends RelativeLayout {

	/** 蒙板位置和尺寸 */
	public class HairMoveViewState {
		int left;
		int top;
		int width;
		int height;
	}

	/**
	 * Callbacks fired from the touch handlers; each call is guarded, so the listener may be null.
	 */
	public interface OnHairMoveListener {
		public void onBoundsStart(int left, int top, int width, int height);

		public void onBoundsChanged(int left, int top, int width, int height);

		/**
		 * Receives the offset from where the drag began after clamping, not the raw finger
		 * movement.
		 */
		public void onPositionChanged(float dx, float dy);

		public void onCenterPressed();
	}

	/**
	 * Inflating with this view as the root attaches the layout and returns the root, so this is
	 * the HairMoveView itself and calls on container and on this act on the same view.
	 */
	private RelativeLayout container;
	private ImageView centerButton;
	private ImageView leftTopButton;
	private ImageView leftBottomButton;
	private ImageView rightTopButton;
	private ImageView rightBottomButton;
	/**
	 * Set after the first layout, so the centred layoutParams are applied only once and later
	 * layouts keep the user's position.
	 */
	private boolean laidOut = false;
	private int screenWidth;
	private int screenHeight;

	/** 蒙板默认宽度 */
	private int defaultWidth;
	/** 蒙板默认高度 */
	private int defaultHeight;
	/** 蒙板布局参数 */
	private LayoutParams layoutParams;

	/**
	 * Upper limit for the box top; stays 0 until setBounds is called.
	 */
	private int minTop;
	/**
	 * Lowest y the box bottom may reach, stored as screenHeight minus the value passed to
	 * setBounds.
	 */
	private int maxBottom;

	/**
	 * Smallest size a corner drag's minimum check allows: the centre button plus two corner
	 * buttons, refreshed on every layout and 0 before the first one.
	 */
	private int minWidth;
	private int minHeight;
	/**
	 * Box geometry and raw touch point captured on ACTION_DOWN; every move is computed from these
	 * rather than from the previous move, so rounding does not build up.
	 */
	private int startTop;
	private int startLeft;
	private int startWidth;
	private int startHeight;
	private float touchX;
	private float touchY;
	private OnHairMoveListener listener;

	public void setListener(OnHairMoveListener listener) {
		this.listener = listener;
	}

	/**
	 * Each flag is true between ACTION_DOWN and ACTION_UP of its own button.
	 */
	boolean centerPressed = false;
	boolean leftTopPressed = false;
	boolean leftBottomPressed = false;
	boolean rightTopPressed = false;

	boolean rightBottomPressed = false;

	public HairMoveView(final Context context) {
		this(context, null);
	}

	public HairMoveView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HairMoveView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);

		// Get screen size
		DisplayMetrics dm = new DisplayMetrics();
		// The freshly created DisplayMetrics is replaced by the resources' own metrics.
		dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		ScaleUtils.setDesignParams(screenWidth, screenHeight, dm.densityDpi,
				ScaleUtils.screenWidth, ScaleUtils.screenHeight,
				ScaleUtils.screenDensity);
		// Get recommend size
		defaultWidth = ScaleUtils.scaleAdaptive(400);
		defaultHeight = ScaleUtils.scaleAdaptive(400);

		// Starting geometry is a default-sized box centred on the screen, held until the first
		// onLayout applies it.
		layoutParams = new LayoutParams(defaultWidth, defaultHeight);
		layoutParams.leftMargin = (screenWidth - defaultWidth) / 2;
		layoutParams.topMargin = (screenHeight - defaultHeight) / 2;

		// inflate need View
		container = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.hair_move_layout, this);
		// Init Views
		initViews();
	}

	/**
	 * Puts the box back at its default size in the middle of the screen; for example, a 400×400
	 * box on a 1080×1920 screen gets margins 340 and 760.
	 */
	public void centerLayout() {

		LayoutParams params = new LayoutParams(defaultWidth, defaultHeight);
		params.leftMargin = (screenWidth - defaultWidth) / 2;
		params.topMargin = (screenHeight - defaultHeight) / 2;
		container.setLayoutParams(params);
	}

	// Return current hair move view state
	public HairMoveViewState getCurHairMoveViewState() {
		// Values come from the last layout pass, so all four are 0 if this is called before the
		// view has been laid out.
		HairMoveViewState state = new HairMoveViewState();
		state.left = container.getLeft();
		state.top = container.getTop();
		state.width = container.getWidth();
		state.height = container.getHeight();
		return state;
	}

	// Set hair move view by given state
	public void setHairMoveViewState(final HairMoveViewState state) {
		// A null state is ignored and the box stays where it is.
		if (state != null) {
			LayoutParams params = new LayoutParams(state.width, state.height);
			params.leftMargin = state.left;
			params.topMargin = state.top;
			container.setLayoutParams(params);
		}
	}

	/**
	 * Both arguments are pixel distances: minTop from the top of the screen and maxBottom from the
	 * bottom. For example, setBounds(100, 200) on a 1920-pixel screen keeps the box between y 100
	 * and y 1720.
	 */
	public void setBounds(int minTop, int maxBottom) {
		this.minTop = minTop;
		this.maxBottom = screenHeight - maxBottom;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (!laidOut) {
			if (layoutParams != null) {
				container.setLayoutParams(layoutParams);
			}
			laidOut = true;
		}
		// Recomputed on every layout so the size limit follows the current button sizes.
		minWidth = centerButton.getWidth() + leftTopButton.getWidth() * 2;
		minHeight = centerButton.getHeight() + leftTopButton.getHeight() * 2;
	}

	private void initViews() {
		// Each button gets its own touch listener object, built with this view.
		centerButton = (ImageView) container.findViewById(R.id.center);
		centerButton.setOnTouchListener(new HairMoveTouchListener(this));

		leftTopButton = (ImageView) container.findViewById(R.id.left_top);
		leftTopButton.setOnTouchListener(new HairMoveSecondTouchListener(this));

		leftBottomButton = (ImageView) container.findViewById(R.id.left_bottom);
		leftBottomButton
				.setOnTouchListener(new HairMoveThirdTouchListener(this));

		rightTopButton = (ImageView) container.findViewById(R.id.right_top);
		rightTopButton
				.setOnTouchListener(new HairMoveFourthTouchListener(this));

		// Looked up on this view rather than on container, which is the same view, so the result
		// is the same.
		rightBottomButton = (ImageView) findViewById(R.id.right_bottom);
		rightBottomButton
				.setOnTouchListener(new HairMoveFifthTouchListener(this));
	}

	final void onCenterTouch(MotionEvent event) {
		final int action = event.getAction();

		// Raw screen coordinates are used because the box moves under the finger; coordinates
		// relative to the button would shift along with it.
		float y = event.getRawY();
		float x = event.getRawX();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			centerButton.setImageResource(R.drawable.move_center_push);
			centerPressed = true;
			// The starting geometry is captured before the listener is notified.
			saveTouchStart(x, y);
			if (listener != null) {
				listener.onCenterPressed();
			}
			break;
		case MotionEvent.ACTION_UP:
			resetTouch();
			centerButton.setImageResource(R.drawable.move_center);
			centerPressed = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = x - touchX;
			float dy = y - touchY;
			// Adding 0.5 before the int cast rounds the offset, so 12.6 becomes 13 and 12.4
			// becomes 12; for negative values the cast truncates toward zero, so -12.6 becomes
			// -12.
			int sx = (int) (dx + .5f);
			int sy = (int) (dy + .5f);
			LayoutParams params = new LayoutParams(container.getWidth(),
					container.getHeight());
			params.leftMargin = sx + startLeft;
			params.topMargin = sy + startTop;

			// Left and top limits are applied first, then right and bottom, so if the box is
			// taller than the space between minTop and maxBottom the bottom rule wins. For
			// example, startLeft 600, width 400, screenWidth 1080 and dx 200 give leftMargin 800,
			// which is clamped to 680.
			if (params.leftMargin < 0) {
				params.leftMargin = 0;
			}

			if (params.topMargin < minTop) {
				params.topMargin = minTop;
			}

			if (params.leftMargin + params.width > screenWidth) {
				params.leftMargin = screenWidth - params.width;
			}
			if (params.topMargin + params.height > maxBottom) {
				params.topMargin = maxBottom - params.height;
			}
			setLayoutParams(params);

			// This is the offset actually applied after clamping, so in the example above the
			// listener sees 80 rather than 200.
			float ofx = params.leftMargin - startLeft;
			float ofy = params.topMargin - startTop;
			if (listener != null) {
				listener.onPositionChanged(ofx, ofy);
			}
			break;
		}
	}

	final void onLeftTopTouch(MotionEvent event) {
		final int action = event.getAction();

		float y = event.getRawY();
		float x = event.getRawX();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			leftTopPressed = true;
			saveTouchStart(x, y);
			if (listener != null) {
				listener.onBoundsStart(startLeft, startTop, startWidth,
						startHeight);
			}
			break;
		case MotionEvent.ACTION_UP:
			resetTouch();
			leftTopPressed = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging the top-left corner shrinks width and height by the finger offset and moves
			// the margins by the same amount, so the bottom-right corner stays put. For example,
			// startLeft 300, startWidth 400, minWidth 250 and dx 200 give width 200, raised to
			// 250; dx becomes 150 and leftMargin 450, which keeps the right edge at 700.
			float dx = x - touchX;
			float dy = y - touchY;
			// Both -1 sizes are overwritten below; only the computed size and margins are used.
			LayoutParams params = new LayoutParams(-1, -1);
			params.width = startWidth - (int) dx;
			params.height = startHeight - (int) dy;

			if (params.width < minWidth) {
				params.width = minWidth;
				dx = startWidth - params.width;
			}

			if (params.height < minHeight) {
				params.height = minHeight;
				dy = startHeight - params.height;
			}

			params.leftMargin = (int) dx + startLeft;
			params.topMargin = startTop + (int) dy;

			// When the left edge would cross 0, the width becomes startLeft + startWidth so the
			// right edge stays fixed.
			if (params.leftMargin < 0) {
				params.leftMargin = 0;
				params.width = startWidth
						- (params.leftMargin - (int) startLeft);
			}

			// The top limit works the same way: height becomes startHeight + startTop - minTop, so
			// the bottom edge stays.
			if (params.topMargin < minTop) {
				params.topMargin = minTop;
				params.height = startHeight - (params.topMargin - startTop);
			}
			// The listener is told the new bounds before they are applied to the view.
			if (listener != null) {
				listener.onBoundsChanged(params.leftMargin, params.topMargin,
						params.width, params.height);
			}
			setLayoutParams(params);
			break;
		}
	}

	final void onLeftBottomTouch(MotionEvent event) {
		final int action = event.getAction();

		float y = event.getRawY();
		float x = event.getRawX();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			leftBottomPressed = true;
			saveTouchStart(x, y);
			if (listener != null) {
				listener.onBoundsStart(startLeft, startTop, startWidth,
						startHeight);
			}
			break;
		case MotionEvent.ACTION_UP:
			resetTouch();
			leftBottomPressed = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// The left edge follows the finger while the right edge stays, and the top stays fixed
			// while the height grows with a downward drag.
			float dx = x - touchX;
			float dy = y - touchY;
			LayoutParams params = new LayoutParams(-1, -1);
			params.width = startWidth - (int) dx;
			params.height = (int) dy + startHeight;

			if (params.width < minWidth) {
				params.width = minWidth;
				dx = startWidth - params.width;
			}

			if (params.height < minHeight) {
				params.height = minHeight;
				dy = params.height - startHeight;
			}

			params.leftMargin = (int) dx + startLeft;
			params.topMargin = startTop;

			if (params.leftMargin < 0) {
				params.leftMargin = 0;
				params.width = startWidth
						- (params.leftMargin - (int) startLeft);
			}

			// The bottom is clamped by cutting the height rather than by moving the top.
			if (params.topMargin + params.height > maxBottom) {
				params.height = maxBottom - params.topMargin;
			}
			if (listener != null) {
				listener.onBoundsChanged(params.leftMargin, params.topMargin,
						params.width, params.height);
			}
			setLayoutParams(params);
			break;
		}
	}

	final void onRightTopTouch(MotionEvent event) {
		final int action = event.getAction();

		float y = event.getRawY();
		float x = event.getRawX();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			rightTopPressed = true;
			saveTouchStart(x, y);
			if (listener != null) {
				listener.onBoundsStart(startLeft, startTop, startWidth,
						startHeight);
			}
			break;
		case MotionEvent.ACTION_UP:
			resetTouch();
			rightTopPressed = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// This mirrors the top-left case: the left edge is fixed, the width grows with a
			// rightward drag, and the top moves with the finger.
			float dx = x - touchX;
			float dy = y - touchY;
			LayoutParams params = new LayoutParams(-1, -1);
			params.width = (int) dx + startWidth;
			params.height = startHeight - (int) dy;

			if (params.width < minWidth) {
				params.width = minWidth;
				dx = params.width - startWidth;
			}

			if (params.height < minHeight) {
				params.height = minHeight;
				dy = startHeight - params.height;
			}

			params.leftMargin = startLeft;
			params.topMargin = (int) dy + startTop;

			if (params.topMargin < minTop) {
				params.topMargin = minTop;
				params.height = startHeight - (params.topMargin - startTop);
			}

			// The width is cut so the right edge stops at the screen edge; for example, leftMargin
			// 700 and width 500 on a 1080-pixel screen give width 380.
			if (params.leftMargin + params.width > screenWidth) {
				params.width = screenWidth - params.leftMargin;
			}

			if (listener != null) {
				listener.onBoundsChanged(params.leftMargin, params.topMargin,
						params.width, params.height);
			}
			setLayoutParams(params);
			break;
		}
	}

	final void onRightBottomTouch(MotionEvent event) {
		final int action = event.getAction();

		float y = event.getRawY();
		float x = event.getRawX();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			rightBottomPressed = true;
			saveTouchStart(x, y);
			if (listener != null) {
				listener.onBoundsStart(startLeft, startTop, startWidth,
						startHeight);
			}
			break;
		case MotionEvent.ACTION_UP:
			resetTouch();
			rightBottomPressed = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// The top-left corner stays fixed while width and height grow with the finger offset,
			// cut only at the screen's right edge and at maxBottom.
			float dx = x - touchX;
			float dy = y - touchY;
			LayoutParams params = new LayoutParams(-1, -1);
			params.width = (int) dx + startWidth;
			params.height = startHeight + (int) dy;

			if (params.width < minWidth) {
				params.width = minWidth;
				dx = params.width - startWidth;
			}

			if (params.height < minHeight) {
				params.height = minHeight;
				dy = params.height - startHeight;
			}

			params.leftMargin = startLeft;
			params.topMargin = startTop;

			if (params.leftMargin + params.width > screenWidth) {
				params.width = screenWidth - params.leftMargin;
			}

			if (params.topMargin + params.height > maxBottom) {
				params.height = maxBottom - params.topMargin;
			}

			if (listener != null) {
				listener.onBoundsChanged(params.leftMargin, params.topMargin,
						params.width, params.height);
			}
			setLayoutParams(params);
			break;
		}
	}

	/**
	 * Called on every ACTION_DOWN; each handler's move step relies on these values coming from the
	 * same gesture.
	 */
	private void saveTouchStart(float x, float y) {
		touchX = x;
		touchY = y;
		startLeft = container.getLeft();
		startTop = container.getTop();
		startWidth = container.getWidth();
		startHeight = container.getHeight();
	}

	/**
	 * Clears only the touch point; the start geometry remains until the next press.
	 */
	private void resetTouch() {
		touchX = 0;
		touchY = 0;
	}
}

/*
 * Slides a content child in and out from one edge of the panel, with a handle child beside it. The
 * constructor reads the styled attributes and requires both child ids. onFinishInflate finds the
 * two children, orders them by edge and starts the panel closed. Opening or closing posts messages
 * to a Handler on this view, and each message moves offsetX or offsetY under constant
 * acceleration. dispatchDraw shifts the canvas by that offset, and the last frame sets the state
 * back to READY and notifies the listener.
 */
package com.velbevik.show.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.velbevik.show.R;

public class SideSliding extends LinearLayout {

	private static final String TAG = SideSliding.class.getSimpleName();

	/**
	 * Speeds in dp per second, converted to pixels in the constructor; at density 1.5 they become
	 * 300 and 3000 px, used as the start speed and the acceleration.
	 */
	private static final float MIN_FLING_DP = 200;
	private static final float MAX_FLING_DP = 2000;

	private static final int MSG_ANIMATE_STEP = 1000;
	private static final int MSG_START_ANIMATION = 2000;

	public static final int POSITION_TOP = 0;
	public static final int POSITION_BOTTOM = 1;
	public static final int POSITION_LEFT = 2;
	public static final int POSITION_RIGHT = 3;
	/**
	 * Gap between steps; it is added to an absolute timestamp, so a late step does not push back
	 * the ones after it.
	 */
	private static final int ANIMATION_FRAME_MS = 5;

	private int position;
	private boolean dragEnabled;
	private int duration;
	private float weight;
	private Drawable openHandleDrawable;
	private Drawable closedHandleDrawable;
	private int handleId;
	private int contentId;
	private View handle;
	private View content;
	private float touchDownX;
	private float touchDownY;
	private float lastTouchX;
	private float lastTouchY;
	private float startTouchX;
	private float startTouchY;
	private int contentWidth;
	private int contentHeight;
	private int orientation;
	/**
	 * Openness as the animation sees it: prepareDrag sets it from visibility, setOpen sets it to
	 * the state before the request, and updateDirection flips it when a drag is reversed.
	 */
	private boolean open;
	/**
	 * Offset applied by dispatchDraw: 0 is fully open, and plus or minus the content size, with
	 * the sign set by the edge, is fully hidden.
	 */
	private float offsetX;
	private float offsetY;
	boolean attachedToFrame;
	private TouchGestureListener gestureListener;
	GestureDetector gestureDetector;	
	private PanelState state;
	private float velocity;
	private float acceleration;
	boolean animating;
	boolean bringToFrontOnTouch;
	long animationStartTime;
	long nextAnimationTime;
	private OnPanelListener panelListener;
	private Interpolator interpolator;
	
	private final int minFlingPx;
	private final int maxFlingPx;

	private enum PanelState {
		ABOUT_TO_ANIMATE, ANIMATING, READY, TRACKING, FLYING, CLICK;
	}

	public interface OnPanelListener {
		void onPanelOpened(SideSliding panel);
		void onPanelClosed(SideSliding panel);
	}

	public SideSliding(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context
				.obtainStyledAttributes(attrs, R.styleable.SideSliding);

		// Attributes are read by styleable index; position defaults to 2, which is POSITION_LEFT.
		duration = a.getInteger(0, 50);
		position = a.getInteger(1, 2);
		dragEnabled = a.getBoolean(4, true);

		// If no weight specified, use 0.0
		weight = a.getFraction(5, 0, 1, 0.0f);

		// If weight is out of bounds, set it 0.0
		if (weight < 0.0f || weight > 1.0f) {
			weight = 0;
			Log.w(TAG, a.getPositionDescription()
					+ ": weight must be > 0 and <= 1");
		}

		closedHandleDrawable = a.getDrawable(6);
		openHandleDrawable = a.getDrawable(7);

		// A missing id is stored, not thrown at once, so the TypedArray is still recycled; if both
		// ids are missing, the content message, assigned last, is the one thrown.
		IllegalArgumentException ex = null;

		handleId = a.getResourceId(2, 0);
		if (handleId == 0) {
			ex = new IllegalArgumentException(a.getPositionDescription()
					+ ": The handle attribute is required and must refer "
					+ "to a valid child.");
		}

		contentId = a.getResourceId(3, 0);
		if (contentId == 0) {
			ex = new IllegalArgumentException(a.getPositionDescription()
					+ ": The content attribute is required and must refer "
					+ "to a valid child.");
		}

		a.recycle();
		float density = getResources().getDisplayMetrics().density;
		minFlingPx = (int)(MIN_FLING_DP * density + 0.5f);
		maxFlingPx = (int)(MAX_FLING_DP * density + 0.5f);

		if (ex != null) {
			throw ex;
		}

		orientation = (position == POSITION_BOTTOM || position == POSITION_TOP) ? VERTICAL
				: HORIZONTAL;

		setOrientation(orientation);
		state = PanelState.READY;

		gestureListener = new TouchGestureListener();
		gestureDetector = new GestureDetector(gestureListener);
		gestureDetector.setIsLongpressEnabled(false);

		setBaselineAligned(false);
	}

	public void setOnPanelListener(OnPanelListener onPanelListener) {
		this.panelListener = onPanelListener;
	}

	public View getHandle() {
		return handle;
	}

	public View getContent() {
		return content;
	}

	public void setInterpolator(Interpolator i) {
		interpolator = i;
	}

	/**
	 * Returns false unless the panel is READY and the request differs from the current state,
	 * because == binds tighter than ^ and the test is isOpen() ^ !open. The field then holds the
	 * current state, which updateDirection reads. With animation, content is made visible before
	 * it opens and a start message is queued one frame ahead; without animation, visibility
	 * changes at once and the listener is told.
	 */
	public boolean setOpen(boolean open, boolean animate) {
		if (state != PanelState.READY || isOpen() ^ open == false)
			return false;

		this.open = !open;
		if (animate) {
			state = PanelState.ABOUT_TO_ANIMATE;
			if (!this.open) {
				content.setVisibility(View.VISIBLE);
			}
			animationStartTime = SystemClock.uptimeMillis();
			nextAnimationTime = animationStartTime + ANIMATION_FRAME_MS;
			animating = true;
			handler.removeMessages(MSG_ANIMATE_STEP);
			handler.removeMessages(MSG_START_ANIMATION);
			Message msg = handler.obtainMessage(MSG_START_ANIMATION);
			handler.sendMessageAtTime(msg, nextAnimationTime);
		} else {
			content.setVisibility(open ? View.VISIBLE : View.GONE);
			notifyPanelState();
		}

		return true;
	}

	/**
	 * Content stays visible during either animation until a close finishes and sets it GONE.
	 */
	public boolean isOpen() {
		return content.getVisibility() == View.VISIBLE;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		handle = findViewById(handleId);
		if (handle == null) {
			throw new RuntimeException(
					"Your Panel must have a child View whose id attribute is 'R.id."
							+ getResources().getResourceEntryName(handleId)
							+ "'");
		}

		handle.setClickable(true);
		handle.setOnTouchListener(touchListener);

		content = findViewById(contentId);
		if (content == null) {
			throw new RuntimeException(
					"Your Panel must have a child View whose id attribute is 'R.id."
							+ getResources().getResourceEntryName(contentId)
							+ "'");
		}

		// Position the widget
		removeView(handle);
		removeView(content);
		if (position == POSITION_TOP || position == POSITION_LEFT) {
			addView(content);
			addView(handle);
		} else {
			addView(handle);
			addView(content);
		}

		if (openHandleDrawable != null) {
			handle.setBackgroundDrawable(openHandleDrawable);
		}

		content.setClickable(true);
		content.setVisibility(View.GONE);

		if (weight > 0) {
			ViewGroup.LayoutParams params = content.getLayoutParams();
			if (orientation == VERTICAL) {
				params.height = LayoutParams.FILL_PARENT;
			} else {
				params.width = LayoutParams.FILL_PARENT;
			}
			content.setLayoutParams(params);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		ViewParent parent = getParent();
		if (parent != null && parent instanceof FrameLayout) {
			attachedToFrame = true;
		}
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		int newHeightMeasureSpec = heightMeasureSpec;
		int newWidthMeasureSpec = widthMeasureSpec;

		// While open with a weight, the panel's size along its axis is forced to that fraction of
		// the parent's last laid-out size; a parent 800 px high with weight 0.5 gives an EXACTLY
		// spec of 400.
		if (weight > 0 && content.getVisibility() == View.VISIBLE) {
			View parent = (View) getParent();
			if (parent != null) {
				if (orientation == VERTICAL) {
					newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
							(int) (parent.getHeight() * weight),
							MeasureSpec.EXACTLY);
				} else {
					newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
							(int) (parent.getWidth() * weight),
							MeasureSpec.EXACTLY);
				}
			}
		}

		super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The cached size sets the travel distance and the open and closed limits used by
		// updateDirection and animateStep.
		contentWidth = content.getWidth();
		contentHeight = content.getHeight();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Before the first step of an opening, the drawing is pushed out by the full content size
		// so the newly visible content does not show yet; a left panel 300 px wide is drawn at x
		// -300.
		if (state == PanelState.ABOUT_TO_ANIMATE && !open) {
			int delta = (orientation == VERTICAL) ? contentHeight
					: contentWidth;
			if (position == POSITION_LEFT || position == POSITION_TOP) {
				delta = -delta;
			}
			if (orientation == VERTICAL) {
				canvas.translate(0, delta);
			} else {
				canvas.translate(delta, 0);
			}
		}
		if (state == PanelState.TRACKING || state == PanelState.FLYING
				|| state == PanelState.CLICK) {
			canvas.translate(offsetX, offsetY);
		}
		super.dispatchDraw(canvas);
	}

	OnTouchListener touchListener = new SideSlidingTouchListener(this);

	/**
	 * Called on touch down; from READY it records openness and makes hidden content visible so it
	 * can be drawn while dragged, and it returns false in any other state.
	 */
	public boolean prepareDrag() {
		if (state == PanelState.READY) {
			state = PanelState.ABOUT_TO_ANIMATE;
			open = (content.getVisibility() == View.VISIBLE);
			if (!open) {
				content.setVisibility(View.VISIBLE);
			}
			return true;
		}

		return false;
	}

	class TouchGestureListener implements GestureDetector.OnGestureListener {

		float downX = 0;
		float downY = 0;

		public boolean onDown(MotionEvent e) {
			downX = downY = 0;
			// -1 marks that no touch position has been recorded yet.
			touchDownY = lastTouchY = touchDownX = lastTouchX = startTouchY = startTouchX = -1;
			prepareDrag();
			return true;
		}

		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			return false;
		}

		public void onLongPress(MotionEvent e) {
		}

		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return true;
		}

		public void onShowPress(MotionEvent e) {
		}

		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

	}

	/**
	 * Reads openness from visibility, so it must run after the final setVisibility; each listener
	 * call matches that visibility.
	 */
	private void notifyPanelState() {
		final boolean open = isOpen();
		if (open && openHandleDrawable != null) {
			handle.setBackgroundDrawable(openHandleDrawable);
		} else if (!open && closedHandleDrawable != null) {
			handle.setBackgroundDrawable(closedHandleDrawable);
		}

		if (panelListener != null) {
			if (open) {
				panelListener.onPanelOpened(this);
			} else {
				panelListener.onPanelClosed(this);
			}
		}
	}

	private void updateDirection() {
		// When open, speed and acceleration point toward the hidden side, and when closed they
		// point toward 0. A closed start with offsetX still 0 first moves the offset to fully
		// hidden; for a closed top panel 400 px tall, offsetY starts at -400 and rises toward 0.
		switch (position) {
		case POSITION_TOP:
			if (open) {
				velocity = -minFlingPx;
				acceleration = -maxFlingPx;
			} else {
				velocity = minFlingPx;
				acceleration = maxFlingPx;
				if (offsetX == 0 && state == PanelState.ABOUT_TO_ANIMATE) {
					offsetY = -contentHeight;	
				}	
			}
			break;
		case POSITION_BOTTOM:
			if (open) {
				velocity = minFlingPx;
				acceleration = maxFlingPx;
			} else {
				velocity = -minFlingPx;
				acceleration = -maxFlingPx;
				if (offsetX == 0 && state == PanelState.ABOUT_TO_ANIMATE) {
					offsetY = contentHeight;
				}
			}
			break;
		case POSITION_LEFT:
			if (open) {
				velocity = -minFlingPx;
				acceleration = -maxFlingPx;
			} else {
				velocity = minFlingPx;
				acceleration = maxFlingPx;
				if (offsetX == 0 && state == PanelState.ABOUT_TO_ANIMATE) {
					offsetX = -contentWidth;
				}
			}
			break;
		case POSITION_RIGHT:
			if (open) {
				velocity = minFlingPx;
				acceleration = maxFlingPx;
			} else {
				velocity = -minFlingPx;
				acceleration = -maxFlingPx;
				if (offsetX == 0 && state == PanelState.ABOUT_TO_ANIMATE) {
					offsetX = contentWidth;
				}
			}
			break;
		}

		// A drag goes back to where it started if it moved less than half way (the size uses
		// integer division); with content 400 px, open and dragged 150 px, 150 < 200, so it
		// reverses and slides back open.
		if (state == PanelState.TRACKING) {
			if (open) {
				if (orientation == VERTICAL && Math.abs(offsetY) < (contentHeight / 2) || 
						orientation == HORIZONTAL && Math.abs(offsetX) < (contentWidth / 2) ) {						
					velocity = -velocity;
					acceleration = -acceleration;
					open = !open;
				}					
			} else {
				if (orientation == VERTICAL && Math.abs(offsetY) > (contentHeight / 2) || 
						orientation == HORIZONTAL && Math.abs(offsetX) > (contentWidth / 2)) {
					velocity = -velocity;
					acceleration = -acceleration;	
					open = !open;
				}				
			}
		}
		
		// Other starts become CLICK so dispatchDraw applies the offsets from the first step on.
		if (state == PanelState.FLYING || state == PanelState.TRACKING) {
			// keep the current state
		} else {
			state = PanelState.CLICK;
		}
	}

	/**
	 * dt is the time in seconds since the last step; the offset grows by v*dt + a*dt*dt/2 and v
	 * grows by a*dt. With v 300, a 3000 and dt 0.005, that is 1.5375 px. Passing 0 ends fully
	 * open, and passing the content size ends closed and hides the content; both return to READY,
	 * which stops the translation in dispatchDraw.
	 */
	private void animateStep() {
		if (animating) {
			long now = SystemClock.uptimeMillis();
			float dt = (float) (now - animationStartTime) / 1000f;
			float old_vel = velocity;
			velocity += acceleration * dt;
			animationStartTime = now;

			switch (position) {
			case POSITION_TOP:
				offsetY += old_vel * dt + acceleration * dt * dt * 0.5f;

				if (offsetY > 0) {
					offsetY = 0;
					state = PanelState.READY;
					animating = false;
				} else if (offsetY < -contentHeight) {
					offsetY = -contentHeight;
					content.setVisibility(View.GONE);
					state = PanelState.READY;
					animating = false;
				}
				break;
			case POSITION_BOTTOM:
				offsetY += old_vel * dt + acceleration * dt * dt * 0.5f;

				if (offsetY < 0) {
					offsetY = 0;
					state = PanelState.READY;
					animating = false;
				} else if (offsetY > contentHeight) {
					offsetY = contentHeight;
					content.setVisibility(View.GONE);
					state = PanelState.READY;
					animating = false;
				}
				break;
			case POSITION_LEFT:
				offsetX += old_vel * dt + acceleration * dt * dt * 0.5f;

				if (offsetX > 0) {
					offsetX = 0;
					state = PanelState.READY;
					animating = false;
				} else if (offsetX < -contentWidth) {
					offsetX = -contentWidth;
					content.setVisibility(View.GONE);
					state = PanelState.READY;
					animating = false;
				}
				break;
			case POSITION_RIGHT:
				offsetX += old_vel * dt + acceleration * dt * dt * 0.5f;

				if (offsetX < 0) {
					offsetX = 0;
					state = PanelState.READY;
					animating = false;
				} else if (offsetX > contentWidth) {
					offsetX = contentWidth;
					content.setVisibility(View.GONE);
					state = PanelState.READY;
					animating = false;
				}
				break;
			}
			invalidate();
			// The next step is timed one frame after the previous scheduled time, not after now.
			if (!animating) {
				notifyPanelState();
			} else {
				nextAnimationTime += ANIMATION_FRAME_MS;				
				Message msg = handler
						.obtainMessage(MSG_ANIMATE_STEP);
				handler.sendMessageAtTime(msg, nextAnimationTime);
			}
		}
	}

	private class MessageHandler extends Handler {
		@Override
		public void handleMessage(Message m) {
			// A start message sets the direction and the starting offset before its first step;
			// step messages only move the panel on.
			switch (m.what) {
			case MSG_ANIMATE_STEP:
				animateStep();
				break;
			case MSG_START_ANIMATION:
				updateDirection();
				animateStep();
				break;
			}
		}
	}

	/**
	 * The Handler binds to the Looper of the thread that builds this view, so every animation step
	 * runs on that thread.
	 */
	final Handler handler = new MessageHandler();
}

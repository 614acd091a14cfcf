/*
 * Lays out children in a scrolling grid of equal cells along one axis. Horizontal orientation
 * keeps a fixed row count and adds columns, and vertical orientation keeps a fixed column count
 * and adds rows. onMeasure sizes the cells from styled attributes, centres the grid across the
 * fixed axis, and stores each child's cell position in its LayoutParams from its gridIndex.
 * onLayout derives the scroll range from maxChildCount, not from the attached children. Drags move
 * a target offset that computeScroll eases toward each frame, while flings and snap-backs go to
 * the scroller; every scroll step reports the first visible position to the Listener.
 */
package com.velbevik.show.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewDebug;
import android.view.ViewGroup;

import com.velbevik.show.R;

import java.lang.reflect.Field;

public class GridViewCustom extends ViewGroup {
	private static final String TAG = GridViewCustom.class.getSimpleName();

	/**
	 * Touch states shared by onInterceptTouchEvent and onTouchEvent; once the state leaves
	 * STATE_IDLE, intercepting returns true so the rest of the gesture reaches onTouchEvent.
	 */
	private static final int STATE_IDLE = 0;
	private static final int STATE_DRAGGING = 1;

	private static final int INVALID_POINTER = -1;
	/**
	 * Converts System.nanoTime() into seconds, so lastScrollTime and the easing step in
	 * computeScroll work in seconds.
	 */
	private static final float NANOS_PER_SECOND = 1000000000.0f;

	// Fling friction
	private static final float FRICTION = 0.75f;
	/**
	 * This is negative because log(0.75) is negative, so exp(dt / FLING_DECAY) in computeScroll
	 * equals FRICTION raised to dt / 0.016. A 0.016 s gap between frames gives 0.75, and a 0.032 s
	 * gap gives 0.5625.
	 */
	private static final float FLING_DECAY = (float) (0.016 / Math.log(FRICTION));

	// Minimum fling velocity
	private static final int MIN_FLING_VELOCITY = 600;

	public static final int NO_POSITION = -1;

	public static final int ORIENTATION_HORIZONTAL = 0;
	public static final int ORIENTATION_VERTICAL = 1;

	/**
	 * Drives flings and snap-back animations; computeScroll copies its current offsets into the
	 * view while it is running.
	 */
	public MyScroll scroller;

	/**
	 * Cell size in pixels, computed in onMeasure and used for child bounds, the scroll range and
	 * the first visible position.
	 */
	private int gridWidth;
	private int gridHeight;
	/**
	 * Effective paddings set in onMeasure: the padding across the fixed axis is recomputed to
	 * centre the grid, and the other pair copies the styled values.
	 */
	private int leftPadding;
	private int rightPadding;
	private int topPadding;
	private int bottomPadding;
	/**
	 * Only one of rows and columns is chosen in onMeasure, by orientation; onLayout derives the
	 * other from maxChildCount.
	 */
	private int rows;
	private int columns;
	private int spacing;

	/**
	 * Obtained lazily on the first touch event and recycled when a gesture ends, so it is null
	 * between gestures.
	 */
	private VelocityTracker velocityTracker;

	private int touchSlop;
	private int maxFlingVelocity;
	private int touchState;
	/**
	 * Pointer whose coordinates drive the drag; handlePointerUp moves it to the remaining pointer
	 * when this one lifts.
	 */
	private int activePointerId;

	private float lastMotionX;
	private float lastMotionY;
	/**
	 * Offset the drag eases toward. computeScroll closes part of the gap on each frame, so the
	 * view trails the finger instead of jumping.
	 */
	private float targetScrollX;
	private float targetScrollY;

	/**
	 * Time in seconds of the last target or scroll update; computeScroll uses the gap since then
	 * to size the next easing step.
	 */
	private float lastScrollTime;

	/**
	 * Reflected handles on View's own scroll fields. They let offsets be written without going
	 * through the overridden scrollTo, which would reset the drag target.
	 */
	private Field scrollXField;
	private Field scrollYField;

	/**
	 * Largest scroll offsets, recomputed in onLayout and clamped to at least 0; flings are bounded
	 * by 0..max and snap-backs return to this range.
	 */
	private int maxScrollX;
	private int maxScrollY;

	private int firstVisiblePosition = 0;
	/**
	 * Estimate of how many cells can show at once, set in onMeasure and passed to the Listener and
	 * setPositon.
	 */
	private int visibleChildCount;

	private Listener listener;

	private int orientation;

	/**
	 * Makes sure cancelLongPress runs at most once per gesture after movement first exceeds the
	 * touch slop.
	 */
	private boolean pendingLongPress = true;
	private int position;
	/**
	 * Number of cells the scroll range is built for, set only through setMaxChildCount; it may
	 * differ from the number of attached children.
	 */
	private int maxChildCount;

	public GridViewCustom(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchState = STATE_IDLE;
		activePointerId = INVALID_POINTER;
		listener = null;
		orientation = ORIENTATION_HORIZONTAL;
		// Attributes are read before initView because the scroller is created with the orientation
		// read here. The defaults apply when an attribute is absent, such as 120 px cells and 10
		// px paddings and spacing.
		TypedArray styledAttrs = context.obtainStyledAttributes(attrs,
				R.styleable.GridList, defStyle, 0);
		orientation = styledAttrs.getInt(8, ORIENTATION_HORIZONTAL);
		itemWidth = styledAttrs.getDimensionPixelSize(5, 120);
		itemHeight = styledAttrs.getDimensionPixelSize(6, 120);
		styledLeftPadding = styledAttrs.getDimensionPixelSize(0, 10);
		styledRightPadding = styledAttrs.getDimensionPixelSize(1, 10);
		styledTopPadding = styledAttrs.getDimensionPixelSize(2, 10);
		styledBottomPadding = styledAttrs.getDimensionPixelSize(3, 10);
		spacingAttr = styledAttrs.getDimensionPixelSize(4, 10);
		sizingMode = styledAttrs.getInt(7, 3);
		styledAttrs.recycle();
		// Long clicks stay enabled on the grid; the touch code cancels any pending long press once
		// a drag starts.
		setAlwaysDrawnWithCacheEnabled(false);
		setLongClickable(true);

		initView();
		findScrollFields();
	}

	public GridViewCustom(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GridViewCustom(Context context) {
		this(context, null);
	}


	/**
	 * Builds the scroller for the current orientation and caches the touch slop and the fling
	 * velocity cap, scaled to the display density.
	 */
	private void initView() {
		Context context = getContext();

		scroller = new MyScroll(context, orientation);
		ViewConfiguration config = ViewConfiguration.get(getContext());
		touchSlop = config.getScaledTouchSlop();
		maxFlingVelocity = config.getScaledMaximumFlingVelocity();
	}

	// Looks up View's private scroll offset fields so they can be set directly
	private void findScrollFields() {
		Class<?> clazz = this.getClass();
		clazz = clazz.getSuperclass();
		while (clazz != null) {
			try {
				scrollXField = clazz.getDeclaredField("mScrollX");
				if (scrollXField != null) {
					scrollXField.setAccessible(true);
					scrollYField = clazz.getDeclaredField("mScrollY");
					scrollYField.setAccessible(true);
					return;
				}
			} catch (Exception ex) {
			}

			clazz = clazz.getSuperclass();
		}
	}

	@Override
	public void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	int getCountX() {
		return columns;
	}

	int getCountY() {
		return rows;
	}

	public void setListener(Listener l) {
		listener = l;
	}

	/**
	 * Ends any gesture and, when the offset on the scrolling axis lies outside 0..max, animates it
	 * back to the nearest edge. For example, scrollX -40 gives diff 40 and a duration value of
	 * 290; an offset already in range starts nothing.
	 */
	public void snapToEdge() {
		touchState = STATE_IDLE;
		activePointerId = INVALID_POINTER;

		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
		if (orientation == ORIENTATION_HORIZONTAL) {
			int diff = 0;
			if (getScrollX() < 0) {
				diff = 0 - getScrollX();
			} else if (getScrollX() > maxScrollX) {
				diff = maxScrollX - getScrollX();
			}
			if (diff != 0) {
				int duration = 250 + Math.abs(diff);
				awakenScrollBars(duration);
				scroller.startScrollWithDuration(getScrollX(), 0, diff, 0,
						duration);
				invalidate();
			}
		} else {
			int diff = 0;
			if (getScrollY() < 0) {
				diff = 0 - getScrollY();
			} else if (getScrollY() > maxScrollY) {
				diff = maxScrollY - getScrollY();
			}
			if (diff != 0) {
				int duration = 250 + Math.abs(diff);
				awakenScrollBars(duration);
				scroller.startScrollWithDuration(0, getScrollY(), 0, diff,
						duration);
				invalidate();
			}
		}
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		((GridViewCustom.LayoutParams) params).needsIdAssignment = true;
		super.addView(child, index, params);
	}

	@Override
	public void requestChildFocus(View child, View focused) {
		super.requestChildFocus(child, focused);
		// The child's own drawing rectangle is requested on screen so that focus moving onto a
		// child can bring its cell into view.
		if (child != null) {
			Rect r = new Rect();
			child.getDrawingRect(r);
			requestRectangleOnScreen(r);
		}
	}

	@Override
	public void scrollTo(int x, int y) {
		// An explicit scroll also becomes the new drag target and resets the clock, so later
		// easing in computeScroll does not pull the view back to an older target.
		super.scrollTo(x, y);

		targetScrollX = x;
		targetScrollY = y;
		lastScrollTime = (float) (System.nanoTime()) / NANOS_PER_SECOND;
	}

	@Override
	public void computeScroll() {
		// A running scroller takes priority over drag easing; its position is written straight
		// into the fields, and the drag target is kept in step so easing resumes from there.
		if (scroller.computeScrollOffset()) {
			// The scroller is in control
			lastScrollTime = (float) (System.nanoTime()) / NANOS_PER_SECOND;
			targetScrollX = scroller.getCurrX();
			targetScrollY = scroller.getCurrY();
			try {
				scrollXField.setInt(this, scroller.getCurrX());
				scrollYField.setInt(this, scroller.getCurrY());
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			postInvalidate();
			updateFirstVisiblePosition();
			if (listener != null) {
				listener.onPositionChanged(firstVisiblePosition,
						visibleChildCount);
			}
		} else if (touchState == STATE_DRAGGING) {
			// Ease towards the drag target
			float now = (float) (System.nanoTime()) / NANOS_PER_SECOND;
			float t = (float) Math
					.exp((now - lastScrollTime) / FLING_DECAY);
			float deltaX = targetScrollX - getScrollX();
			float deltaY = targetScrollY - getScrollY();
			int newScrollX = getScrollX() + (int) (t * deltaX);
			int newScrollY = getScrollY() + (int) (t * deltaY);

			try {
				scrollXField.setInt(this, newScrollX);
				scrollYField.setInt(this, newScrollY);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

			lastScrollTime = now;
			// Another frame is requested while either axis is more than 1 px from the target.
			if ((deltaX > 1.0f || deltaX < -1.0f)
					|| (deltaY > 1.0f || deltaY < -1.0f)) {
				postInvalidate();
			}
			updateFirstVisiblePosition();
			if (listener != null) {
				listener.onPositionChanged(firstVisiblePosition,
						visibleChildCount);
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Applies any scroll state that is already pending as soon as the view attaches.
		computeScroll();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercepted = false;

		// With no children there is nothing to scroll, so every touch is left to the normal
		// dispatch.
		if (getChildCount() <= 0) {
			return false;
		}

		final int action = ev.getAction();
		// Once a drag is under way, further moves are taken at once without tracking, so the
		// velocity tracker sees only events that reach onTouchEvent.
		if (action == MotionEvent.ACTION_MOVE && touchState != STATE_IDLE) {
			return true;
		}

		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		if (velocityTracker != null) {
			velocityTracker.addMovement(ev);
		}

		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			final float x = ev.getX();
			final float y = ev.getY();
			lastMotionX = x;
			lastMotionY = y;
			activePointerId = ev.getPointerId(0);
			pendingLongPress = true;
			// A touch that lands while the scroller is still moving is treated as a drag at once,
			// so it catches the fling instead of reaching a child.
			touchState = scroller.isFinished() ? STATE_IDLE : STATE_DRAGGING;
			break;
		}
		case MotionEvent.ACTION_MOVE:
			try {
				final int pointerIndex = ev.findPointerIndex(activePointerId);

				final float x = ev.getX(pointerIndex);
				final float y = ev.getY(pointerIndex);
				// Each axis is tested against the slop on its own; movement past it on either axis
				// starts a drag and resets the target on that axis to the current offset.
				final int xDiff = (int) Math.abs(x - lastMotionX);
				final int yDiff = (int) Math.abs(y - lastMotionY);
				final boolean xMoved = xDiff > touchSlop;
				final boolean yMoved = yDiff > touchSlop;
				if (xMoved || yMoved) {
					if (xMoved) {
						touchState = STATE_DRAGGING;
						lastMotionX = x;
						targetScrollX = getScrollX();
						lastScrollTime = (float) (System.nanoTime())
								/ NANOS_PER_SECOND;
					}
					if (yMoved) {
						touchState = STATE_DRAGGING;
						lastMotionY = y;
						targetScrollY = getScrollY();
						lastScrollTime = (float) (System.nanoTime())
								/ NANOS_PER_SECOND;
					}
					if (pendingLongPress) {
						pendingLongPress = false;
						cancelLongPress();
					}
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			touchState = STATE_IDLE;
			activePointerId = INVALID_POINTER;
			pendingLongPress = false;

			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			handlePointerUp(ev);
			break;
		}

		// The result follows the state: true only once a drag has started, which diverts the rest
		// of the gesture from the children.
		intercepted = touchState != STATE_IDLE;

		return intercepted;
	}

	/**
	 * The lifted pointer's index comes from the action bits. When the active pointer lifts, the
	 * other of the first two pointers takes over and the velocity history is cleared, so the
	 * lifted finger's motion does not feed the fling.
	 */
	private void handlePointerUp(MotionEvent ev) {
		final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		final int pointerId = ev.getPointerId(pointerIndex);
		if (pointerId == activePointerId) {
			final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
			lastMotionX = ev.getX(newPointerIndex);
			lastMotionY = ev.getY(newPointerIndex);
			activePointerId = ev.getPointerId(newPointerIndex);
			if (velocityTracker != null) {
				velocityTracker.clear();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() <= 0) {
			return false;
		}

		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);

		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Touching during a fling or snap-back stops it where it is.
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}

			lastMotionX = ev.getX();
			lastMotionY = ev.getY();
			activePointerId = ev.getPointerId(0);
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchState == STATE_DRAGGING) {
				try {
					if (orientation == ORIENTATION_HORIZONTAL) {
						final int pointerIndex = ev
								.findPointerIndex(activePointerId);
						final float x = ev.getX(pointerIndex);

						final float deltaX = lastMotionX - x;
						lastMotionX = x;

						// Moving toward the start lets the target pass 0 by up to one view width.
						// With width 480, target 0 and delta -30, max(-480, -30) gives -30; once
						// the target reaches -480 further moves are ignored.
						if (deltaX < 0) {
							if (targetScrollX + getWidth() > 0) {
								final float availableToScroll = -(targetScrollX + getWidth());

								targetScrollX += Math.max(availableToScroll, deltaX);
								lastScrollTime = (float) (System.nanoTime())
										/ NANOS_PER_SECOND;
								invalidate();
							}
						} else if (deltaX > 0) {
							// Moving toward the end is capped so the target stops one view width
							// past maxScrollX. With max 1220, target 1690 and width 480, only 10
							// px more is allowed.
							final float availableToScroll = maxScrollX
									- targetScrollX;
							if (availableToScroll + getWidth() > 0) {
								targetScrollX += Math.min(availableToScroll
										+ getWidth(), deltaX);
								lastScrollTime = (float) (System.nanoTime())
										/ NANOS_PER_SECOND;
								invalidate();
							}
						} else {
							awakenScrollBars();
						}
					} else {
						final int pointerIndex = ev
								.findPointerIndex(activePointerId);
						final float y = ev.getY(pointerIndex);

						final float deltaY = lastMotionY - y;
						lastMotionY = y;

						if (deltaY < 0) {
							if (targetScrollY + getHeight() > 0) {
								final float availableToScroll = -(targetScrollY + getHeight());

								targetScrollY += Math.max(availableToScroll, deltaY);
								lastScrollTime = (float) (System.nanoTime())
										/ NANOS_PER_SECOND;
								invalidate();
							}
						} else if (deltaY > 0) {
							final float availableToScroll = maxScrollY
									- targetScrollY;
							if (availableToScroll + getHeight() > 0) {
								targetScrollY += Math.min(availableToScroll
										+ getHeight(), deltaY);
								lastScrollTime = (float) (System.nanoTime())
										/ NANOS_PER_SECOND;
								invalidate();
							}
						} else {
							awakenScrollBars();
						}
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			} else {
				try {
					final int pointerIndex = ev
							.findPointerIndex(activePointerId);

					final float x = ev.getX(pointerIndex);
					final float y = ev.getY(pointerIndex);
					final int xDiff = (int) Math.abs(x - lastMotionX);
					final int yDiff = (int) Math.abs(y - lastMotionY);
					final boolean xMoved = xDiff > touchSlop;
					final boolean yMoved = yDiff > touchSlop;
					if (xMoved || yMoved) {
						if (xMoved) {
							touchState = STATE_DRAGGING;
							lastMotionX = x;
							targetScrollX = getScrollX();
							lastScrollTime = (float) (System.nanoTime())
									/ NANOS_PER_SECOND;
						}
						if (yMoved) {
							touchState = STATE_DRAGGING;
							lastMotionY = y;
							targetScrollY = getScrollY();
							lastScrollTime = (float) (System.nanoTime())
									/ NANOS_PER_SECOND;
						}
						if (pendingLongPress) {
							pendingLongPress = false;
							cancelLongPress();
						}
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (touchState == STATE_DRAGGING) {
				final VelocityTracker tracker = velocityTracker;
				// Velocity comes out in pixels per second, capped at the system's maximum fling
				// velocity.
				tracker.computeCurrentVelocity(1000, maxFlingVelocity);
				if (orientation == ORIENTATION_HORIZONTAL) {
					final int velocityX = (int) tracker
							.getXVelocity(activePointerId);
					// A positive velocity means the finger moved toward the end of the content, so
					// the scroll offset must fall and the velocity is negated. A fling runs only
					// when there is room in that direction, bounded by 0..maxScrollX.
					if (velocityX > MIN_FLING_VELOCITY && targetScrollX > 0) {
						scroller.fling((int) getScrollX(), 0, -velocityX, 0, 0,
								maxScrollX, 0, 0);
						invalidate();
					} else if (velocityX < -MIN_FLING_VELOCITY
							&& targetScrollX < maxScrollX) {
						scroller.fling((int) getScrollX(), 0, -velocityX, 0, 0,
								maxScrollX, 0, 0);
						invalidate();
					} else {
						// Too slow for a fling: an offset left outside the range by the overscroll
						// drag animates back, taking a duration value of 250 plus one per pixel.
						int diff = 0;
						if (getScrollX() < 0) {
							diff = 0 - getScrollX();
						} else if (getScrollX() > maxScrollX) {
							diff = maxScrollX - getScrollX();
						}
						if (diff != 0) {
							int duration = 250 + Math.abs(diff);
							awakenScrollBars(duration);
							scroller.startScrollWithDuration(getScrollX(), 0,
									diff, 0, duration);
							invalidate();
						}
					}
				} else {
					final int velocityY = (int) tracker
							.getYVelocity(activePointerId);
					if (velocityY > MIN_FLING_VELOCITY & targetScrollY > 0) {
						scroller.fling(0, (int) getScrollY(), 0, -velocityY, 0,
								0, 0, maxScrollY);
						invalidate();
					} else if (velocityY < -MIN_FLING_VELOCITY
							&& targetScrollY < maxScrollY) {
						scroller.fling(0, (int) getScrollY(), 0, -velocityY, 0,
								0, 0, maxScrollY);
						invalidate();
					} else {
						int diff = 0;
						if (getScrollY() < 0) {
							diff = 0 - getScrollY();
						} else if (getScrollY() > maxScrollY) {
							diff = maxScrollY - getScrollY();
						}
						if (diff != 0) {
							int duration = 250 + Math.abs(diff);
							awakenScrollBars(duration);
							scroller.startScrollWithDuration(0, getScrollY(),
									0, diff, duration);
							invalidate();
						}
					}
				}
				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
			}
			// Runs after every UP, including one without a drag, so the next gesture starts idle
			// with no active pointer.
			touchState = STATE_IDLE;
			activePointerId = INVALID_POINTER;

			break;
		case MotionEvent.ACTION_CANCEL:
			touchState = STATE_IDLE;
			activePointerId = INVALID_POINTER;
			// A cancelled gesture jumps straight to the nearest edge without animating. Both axes
			// are written, and the choice of edge rests on the X and Y offsets.
			try {
				if (getScrollX() < 0 || getScrollY() < 0) {
					scrollXField.setInt(this, 0);
					scrollYField.setInt(this, 0);
					updateFirstVisiblePosition();
					if (listener != null) {
						listener.onPositionChanged(firstVisiblePosition,
								visibleChildCount);
					}
				} else if (getScrollX() > maxScrollX || getScrollY() > maxScrollY) {
					scrollXField.setInt(this, maxScrollX);
					scrollYField.setInt(this, maxScrollY);
					updateFirstVisiblePosition();
					if (listener != null) {
						listener.onPositionChanged(firstVisiblePosition,
								visibleChildCount);
					}
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			handlePointerUp(ev);
			break;
		}
		// Every event is consumed here, so once the grid receives a gesture it keeps it.
		return true;
	}

	/**
	 * Raw styled values read in the constructor; onMeasure derives the effective sizes from them
	 * on each pass. A sizingMode of -1 fits the row or column count to the cell size, and any
	 * other value keeps the current count.
	 */
	private int itemWidth;
	private int itemHeight;
	private int styledLeftPadding;
	private int styledRightPadding;
	private int styledTopPadding;
	private int styledBottomPadding;
	private int spacingAttr;
	private int sizingMode;

	int getGridWidth() {
		return gridWidth;
	}

	int getGridHeight() {
		return gridHeight;
	}

	int getLeftPadding() {
		return leftPadding;
	}

	int getTopPadding() {
		return topPadding;
	}

	int getRightPadding() {
		return rightPadding;
	}

	int getBottomPadding() {
		return bottomPadding;
	}

	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// Cell sizes and centring are computed from the exact given size, so unbounded measure
		// specs are rejected with a RuntimeException.
		if (widthMode == MeasureSpec.UNSPECIFIED
				|| heightMode == MeasureSpec.UNSPECIFIED) {
			throw new RuntimeException("HorGridList cannot have UNSPECIFIED dimensions");
		}
			int columnWidth = this.itemWidth;
			int columnHeight = this.itemHeight;
			int effectiveLeftPadding = this.styledLeftPadding;
			int effectiveRightPadding = this.styledRightPadding;
			int effectiveTopPadding = this.styledTopPadding;
			int effectiveBottomPadding = this.styledBottomPadding;
			int effectiveSpacing = this.spacingAttr;
			int sizingMode = this.sizingMode;

			if (orientation == ORIENTATION_HORIZONTAL) {
				final int availableHeight = heightSize - effectiveTopPadding - effectiveBottomPadding;
				if (sizingMode == -1) {
					if (columnHeight > 0) {
						// Fit as many rows of the given height as possible
						rows = (availableHeight + effectiveSpacing)
								/ (columnHeight + effectiveSpacing);
						if (rows <= 0) {
							rows = 1;
						}
						gridHeight = columnHeight;
					} else {
						// No row height given: use two rows
						rows = 2;
						columnHeight = (availableHeight - (rows - 1)
								* effectiveSpacing)
								/ rows;
						gridHeight = columnHeight;
					}
				} else {
					// Keep the current row count
					if (rows <= 0) {
						rows = 1;
					}
					columnHeight = (availableHeight - (rows - 1)
							* effectiveSpacing)
							/ rows;
					gridHeight = columnHeight;
				}

				// Column width falls back to the row height
				if (columnWidth > 0) {
					gridWidth = columnWidth;
				} else {
					gridWidth = columnHeight;
				}

				// Adjust the padding to align the icons in the center
				topPadding = heightSize + effectiveSpacing
						- (gridHeight + effectiveSpacing) * rows;
				topPadding >>= 1;
				bottomPadding = topPadding;

				// Horizontal padding remains the same
				leftPadding = effectiveLeftPadding;
				rightPadding = effectiveRightPadding;
				spacing = effectiveSpacing;

				// Calculate the number of visible icons by dividing the view
				// width and the column size
				int factor = widthSize / (gridWidth + spacing);
				if ((gridWidth + spacing) * factor == widthSize) {
					factor += 1;
				} else {
					factor += 2;
				}
				visibleChildCount = rows * factor;
				if (visibleChildCount <= 0) {
					visibleChildCount = 1;
				}
			} else {
				final int availableWidth = widthSize - effectiveLeftPadding
						- effectiveRightPadding;
				if (sizingMode == -1) {
					if (columnWidth > 0) {
						// Fit as many columns of the given width as possible
						columns = (availableWidth + effectiveSpacing)
								/ (columnWidth + effectiveSpacing);
						if (columns <= 0) {
							columns = 1;
						}
						gridWidth = columnWidth;
					} else {
						// No column width given: use two columns
						columns = 2;
						columnWidth = (availableWidth - (columns - 1)
								* effectiveSpacing)
								/ columns;
						gridWidth = columnWidth;
					}
				} else {
					// Keep the current column count
					if (columns <= 0) {
						columns = 1;
					}
					columnWidth = (availableWidth - (columns - 1)
							* effectiveSpacing)
							/ columns;
					gridWidth = columnWidth;
				}

				// Row height falls back to the column width
				if (columnHeight > 0) {
					gridHeight = columnHeight;
				} else {
					gridHeight = gridWidth;
				}

				// Adjust the padding to align the icons in the center
				leftPadding = widthSize + effectiveSpacing
						- (gridWidth + effectiveSpacing) * columns;
				leftPadding >>= 1;
				rightPadding = leftPadding;

				// Vertical padding remains the same
				topPadding = effectiveTopPadding;
				bottomPadding = effectiveBottomPadding;
				spacing = effectiveSpacing;

				// Calculate the number of visible icons by dividing the view
				// height and the row size
				int factor = heightSize / (gridHeight + spacing);
				if ((gridHeight + spacing) * factor == heightSize) {
					factor += 1;
				} else {
					factor += 2;
				}
				visibleChildCount = columns * factor;
				if (visibleChildCount <= 0) {
					visibleChildCount = 1;
				}
			}
		final int count = getChildCount();
		for (int index = 0; index < count; ++index) {
			View child = getChildAt(index);

			GridViewCustom.LayoutParams params = (GridViewCustom.LayoutParams) child.getLayoutParams();

			// The cell comes from gridIndex, not from the child's position in the list.
			// Horizontally, indexes fill down each column first: with 2 rows, index 5 gives column
			// 2, row 1. Vertically, they fill across each row.
			int childIndex = params.gridIndex;
			int col = 0, row = 0;
			if (orientation == ORIENTATION_HORIZONTAL) {
				col = childIndex / rows;
				row = childIndex - (col * rows);
			} else {
				row = childIndex / columns;
				col = childIndex - (row * columns);
			}

			params.setGridBounds(col, row, gridWidth, gridHeight,
					leftPadding, topPadding, spacing);

			if (params.needsIdAssignment) {
				// The child id keeps this grid's id in bits 16 to 23 and the gridIndex in the low
				// 16 bits. It is set only once per added child.
				child.setId(((getId() & 0xff) << 16)
						| (params.gridIndex & 0xffff));
				params.needsIdAssignment = false;
			}
			// Each child is measured to exactly its cell size less its margins, as set by
			// setGridBounds just above.
			int wSpec = MeasureSpec.makeMeasureSpec(params.width,
					MeasureSpec.EXACTLY);
			int hSpec = MeasureSpec.makeMeasureSpec(params.height,
					MeasureSpec.EXACTLY);
			child.measure(wSpec, hSpec);
		}
		setMeasuredDimension(widthSize, heightSize);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The cell count needed along the scrolling axis is rounded up. For example, 25 cells over
		// 2 rows needs 13 columns, and with 10 px paddings, 120 px cells, 10 spacing and a 480 px
		// view, maxScrollX is 20 + 1690 - 10 - 480 = 1220.
		final int childCount = maxChildCount;
		if (orientation == ORIENTATION_HORIZONTAL) {
			columns = (childCount + rows - 1) / rows;
			maxScrollX = leftPadding + rightPadding
					+ columns * (gridWidth + spacing) - spacing - (r - l);
			if (maxScrollX < 0) {
				maxScrollX = 0;
			}
		} else {
			rows = (childCount + columns - 1) / columns;
			maxScrollY = topPadding + bottomPadding + rows
					* (gridHeight + spacing) - spacing - (b - t);
			if (maxScrollY < 0) {
				maxScrollY = 0;
			}
		}
		updateFirstVisiblePosition();

		// Children are placed at the cell positions stored during onMeasure; GONE children are
		// skipped.
		for (int index = 0, count = getChildCount(); index < count; ++index) {
			View child = getChildAt(index);

			if (child.getVisibility() != GONE) {
				GridViewCustom.LayoutParams params = (LayoutParams) child.getLayoutParams();
				int cl = params.gridLeft;
				int ct = params.gridTop;
				child.layout(cl, ct, cl + params.width, ct + params.height);
			}
		}

		if (listener != null) {
			listener.onLayoutChanged(changed);
			listener.onPositionChanged(firstVisiblePosition, visibleChildCount);
		}
	}

	@Override
	protected int computeHorizontalScrollRange() {
		// The content length reported to the scroll bars is the scroll range plus one view length.
		return maxScrollX + getWidth();
	}

	@Override
	protected int computeVerticalScrollRange() {
		return maxScrollY + getHeight();
	}

	@Override
	protected void setChildrenDrawingCacheEnabled(boolean enabled) {
		int count = getChildCount();
		// The cache is built right away for each child, not only flagged.
		for (int i = 0; i < count; ++i) {
			View v = getChildAt(i);
			v.setDrawingCacheEnabled(enabled);
			v.buildDrawingCache(true);
		}
	}

	@Override
	protected void setChildrenDrawnWithCacheEnabled(boolean enabled) {
		super.setChildrenDrawnWithCacheEnabled(enabled);
	}

	@Override
	public void cancelLongPress() {
		// Children get the cancel too, because the pending long press may belong to the child
		// under the finger.
		super.cancelLongPress();
		int count = getChildCount();
		for (int i = 0; i < count; ++i) {
			View v = getChildAt(i);
			v.cancelLongPress();
		}
	}

	/**
	 * onPositionChanged is called after each layout and each scroll step with the first visible
	 * cell index and the visible cell estimate; onLayoutChanged is called from each onLayout.
	 */
	public static interface Listener {
		public void onPositionChanged(int pos, int visibleChildren);

		public void onLayoutChanged(boolean boundsChanged);
	}

	/**
	 * Carries each child's logical cell index and the pixel position that onMeasure computes for
	 * it and onLayout reads.
	 */
	public static class LayoutParams extends ViewGroup.MarginLayoutParams {
		@ViewDebug.ExportedProperty
		public int gridIndex;

		@ViewDebug.ExportedProperty
		int gridLeft;

		@ViewDebug.ExportedProperty
		int gridTop;

		boolean needsIdAssignment;

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}

		/**
		 * The MATCH_PARENT sizes are replaced by setGridBounds on the first measure pass.
		 */
		public LayoutParams(int gridIndex) {
			super(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			this.gridIndex = gridIndex;
		}

		/**
		 * The first index multiplies the horizontal step and the second the vertical step;
		 * onMeasure passes the column and then the row. For example, column 2 with 10 px padding,
		 * 120 px cells, 10 spacing and no margin gives gridLeft 10 + 130 * 2 = 270.
		 */
		public void setGridBounds(int rowIndex, int colIndex,
				int columnWidth, int columnHeight, int leftPadding,
				int topPadding, int spacing) {
			width = columnWidth - leftMargin - rightMargin;
			height = columnHeight - topMargin - bottomMargin;
			gridLeft = leftPadding + (columnWidth + spacing) * rowIndex
					+ leftMargin;
			gridTop = topPadding + (columnHeight + spacing) * colIndex
					+ topMargin;
		}
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new GridViewCustom.LayoutParams(getContext(), attrs);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Only this grid's own LayoutParams type is accepted; other params are passed to the
		// copying overload below.
		return p instanceof GridViewCustom.LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new GridViewCustom.LayoutParams(p);
	}

	/*
	 * Update member firstVisiblePosition
	 */
	private void updateFirstVisiblePosition() {
		if (orientation == ORIENTATION_HORIZONTAL) {
			int column = (getScrollX() - leftPadding)
					/ (gridWidth + spacing);
			column = (column >= 0) ? column : 0;
			firstVisiblePosition = column * rows;
		} else {
			int row = (getScrollY() - topPadding)
					/ (gridHeight + spacing);
			row = (row >= 0) ? row : 0;
			firstVisiblePosition = row * columns;
		}
	}

	/*
	 * Changes the child count that decides the whole scroll range and
	 * requests a layout if the count differs.
	 */
	public void setMaxChildCount(final int childCount) {
		// Setting the same count again skips the layout request.
		if (maxChildCount != childCount) {
			maxChildCount = childCount;
			requestLayout();
		}
	}

	public int getFirstVisiblePosition() {
		return firstVisiblePosition;
	}

	public int getVisibleChildCount() {
		return visibleChildCount;
	}

	public int getRows() {
		return rows;
	}

	/**
	 * Computes and stores a scroll value for a position; nothing here applies it to the view. For
	 * example, horizontally with 2 rows, 130 px steps, 10 spacing and 10 visible cells, position
	 * 21 gives (21 - 1 + 4 - 10) / 2 = 7, so the stored value is 20 + 130 * 7 = 930.
	 */
	public void setPositon(int positon) {
		if (orientation == ORIENTATION_HORIZONTAL) {
			int gridLine = rows;
			int scrollX = gridWidth + spacing;
			position = spacing * 2 + scrollX
					* ((positon - 1 + gridLine * 2 - visibleChildCount)
							/ gridLine);
		} else {
			int scrollY = gridHeight + spacing;
			int gridLine = columns;
			position = spacing * 2 + scrollY
					* ((positon - 1 + gridLine * 2 - visibleChildCount)
							/ gridLine);
		}
	}
	
	/**
	 * Returns the value most recently computed by setPositon, or 0 before any call.
	 */
	public int getPosition(){
		return  position;
	}

}

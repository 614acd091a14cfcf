/*
 * Draws the adapter's items around the current one and turns them by touch. Touch goes to a
 * GestureDetector. A scroll shifts scrollingOffset through doScroll, and a fling starts a Scroller
 * whose position the animation runnable feeds into doScroll frame by frame. doScroll turns each
 * whole item height of offset into a change of currentItem, and justify animates any leftover
 * offset back to zero before ending the turn. The item height is measured from the first item and
 * cached until a new adapter is set.
 */
package com.velbevik.show.view.wheel;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

/**
 * A vertical picker: the adapter's items stacked on a wheel, the one between the two lines being
 * the current item. Dragging turns it, a fling spins it, and on release it settles on the nearest
 * item. Changing listeners hear every new current item; scrolling listeners hear when a turn starts
 * and when it has settled.
 */
public class WheelView extends View {

	/**
	 * With half = 5 / 2 + 1 = 3, onDraw draws up to three items on each side of the current one,
	 * so partly shown rows are filled.
	 */
	private static final int VISIBLE_ITEMS = 5;
	private static final int SCROLL_DURATION = 400;

	private ArrayWheelAdapter<?> adapter;
	private int currentItem;
	private int itemHeight;
	/** How far the items are drawn below their rest place, in pixels. */
	private int scrollingOffset;
	/**
	 * Holds the last Scroller position read, so each animation frame scrolls only by the change
	 * since the previous frame.
	 */
	private int lastScrollerY;
	/**
	 * True from the first scroll, fling or animated jump until justify has settled the wheel, so
	 * start and finish are each reported once per turn.
	 */
	private boolean scrolling;
	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	private final Paint linePaint = new Paint();
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	/**
	 * Runs once per frame while the Scroller moves. When it stops, justify either starts a settle
	 * scroll, which posts this runnable again, or ends the turn.
	 */
	private final Runnable animation = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				int y = scroller.getCurrY();
				doScroll(y - lastScrollerY);
				lastScrollerY = y;
			}
			if (!scroller.isFinished()) {
				postOnAnimation(this);
			} else {
				justify();
			}
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event lets the detector report the scroll and fling that
				// follow.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				startScrolling();
				// distanceY is the old position minus the new one, so it is negated to make
				// downward finger movement positive.
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				startScrolling();
				lastScrollerY = 0;
				// The fling starts at 0 with bounds of plus or minus half of Integer.MAX_VALUE, so
				// in practice only doScroll stops it, at the first or last item.
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				postOnAnimation(animation);
				return true;
			}
		});
		// With long press on, a held finger would count as a long press and end further scroll
		// events.
		gestureDetector.setIsLongpressEnabled(false);
		linePaint.setColor(Color.GRAY);
		linePaint.setStrokeWidth(2);
	}

	public void setAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		// Clearing the cached height makes getItemHeight measure the new adapter's first item.
		itemHeight = 0;
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * Moves to the item at index; out-of-range indexes are ignored. Animated, the wheel turns
	 * there as if scrolled.
	 */
	public void setCurrentItem(int index, boolean animated) {
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
			return;
		}
		if (animated) {
			startScrolling();
			scroller.forceFinished(true);
			lastScrollerY = 0;
			// The distance runs from the present drawn position to the target. For example, going
			// from item 5 to 2 with 40 px rows and offset 0 scrolls (5 - 2) * 40 = 120 px down.
			scroller.startScroll(0, 0, 0, (currentItem - index) * getItemHeight() - scrollingOffset, SCROLL_DURATION);
			// Any pending frame is removed first, so only one runnable drives the Scroller.
			removeCallbacks(animation);
			postOnAnimation(animation);
		} else {
			// A jump drops any partial offset; the changing listeners hear it, but the scrolling
			// listeners do not.
			scrollingOffset = 0;
			changeCurrentItem(index);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private void changeCurrentItem(int index) {
		int old = currentItem;
		currentItem = index;
		// Loops over a copy, so a listener may add listeners while being told.
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, index);
		}
		invalidate();
	}

	private void startScrolling() {
		if (!scrolling) {
			scrolling = true;
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				listener.onScrollingStarted(this);
			}
		}
	}

	/** Shifts the items by delta pixels (down is positive), passing whole items to currentItem. */
	private void doScroll(int delta) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		int height = getItemHeight();
		scrollingOffset += delta;
		// Rounds the offset to whole items. With 40 px rows, an offset of 50 gives shift 1, so the
		// item above becomes current and 50 - 40 = 10 px remain.
		int shift = Math.round((float) scrollingOffset / height);
		int position = Math.max(0, Math.min(count - 1, currentItem - shift));
		scrollingOffset -= (currentItem - position) * height;
		// At either end, scrolling past the edge is dropped and any fling is cut short, so the
		// wheel cannot run beyond the first or last item.
		if ((position == 0 && scrollingOffset > 0) || (position == count - 1 && scrollingOffset < 0)) {
			scrollingOffset = 0;
			scroller.forceFinished(true);
		}
		if (position != currentItem) {
			changeCurrentItem(position);
		} else {
			invalidate();
		}
	}

	/** Settles on the nearest item, then tells the scrolling listeners the turn is over. */
	private void justify() {
		if (scrollingOffset != 0) {
			lastScrollerY = 0;
			// This runs at half the normal duration. When it finishes, the runnable calls justify
			// again, which finds the offset at zero and ends the turn.
			scroller.startScroll(0, 0, 0, -scrollingOffset, SCROLL_DURATION / 2);
			postOnAnimation(animation);
		} else if (scrolling) {
			scrolling = false;
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				listener.onScrollingFinished(this);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || adapter == null) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// A new touch stops any fling or settle animation where it is.
			scroller.forceFinished(true);
			removeCallbacks(animation);
		}
		gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		// A release settles here only when no fling was started; a fling's runnable settles by
		// itself when it stops.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
			justify();
		}
		return true;
	}

	private int getItemHeight() {
		if (itemHeight == 0) {
			// Measures the first item with no limits. With no adapter, no items or a zero height,
			// a fifth of the view's height, at least 1, is used instead.
			View item = adapter == null ? null : adapter.getItem(0, null, null);
			if (item != null) {
				item.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
				itemHeight = item.getMeasuredHeight();
			}
			if (itemHeight == 0) {
				itemHeight = Math.max(1, getHeight() / VISIBLE_ITEMS);
			}
		}
		return itemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for five item heights, within the limits the parent allows.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getItemHeight();
		// top is where the current item's row begins, centred vertically; the two lines drawn at
		// the end mark that row.
		int top = getHeight() / 2 - height / 2;
		int count = adapter == null ? 0 : adapter.getItemsCount();
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = Math.max(0, currentItem - half); i < Math.min(count, currentItem + half + 1); i++) {
			View item = adapter.getItem(i, null, null);
			item.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			item.layout(0, 0, getWidth(), height);
			canvas.save();
			// Each item is placed one row per index away from the current item, plus the live
			// offset. For example, the next item with 40 px rows and offset -10 is drawn 30 px
			// below top.
			canvas.translate(0, top + (i - currentItem) * height + scrollingOffset);
			item.draw(canvas);
			canvas.restore();
		}
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, top + height, getWidth(), top + height, linePaint);
	}
}

package com.velbevik.show.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.velbevik.show.R;

/**
 * Puts a header above and a footer below a scrollable view. Pulled down at the top (or up at the
 * bottom) past the header's height and released, it shows the spinner and calls the refresh
 * listener: onRefresh(true, !headerEnd) for the header, onRefresh(false, true) for the footer.
 * onRefreshComplete() hides the spinner again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	static final int MODE_PULL_DOWN_TO_REFRESH = 1;
	static final int MODE_PULL_UP_TO_REFRESH = 2;
	private static final int STATE_RESET = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;
	private static final float FRICTION = 2.0f;

	public interface OnRefreshListener {
		void onRefresh(boolean isHeader, boolean reload);
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	public interface OnFirstItemVisibleListener {
		void onFirstItemVisible();
	}

	public interface OnShowGroupLayoutListener {
		void onGroupLayoutShown(boolean shown);

		void onGroupLayoutChanged(boolean isHead);
	}

	T refreshableView;
	private final LoadingLayout headerLayout;
	private final LoadingLayout footerLayout;
	private final int touchSlop;
	private int state = STATE_RESET;
	private int pullMode;
	private float initialY;
	private float lastY;
	private boolean beingDragged;
	private boolean headerEnd;
	private OnRefreshListener onRefreshListener;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerLayout = newLoadingLayout(context, MODE_PULL_DOWN_TO_REFRESH);
		addView(headerLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		footerLayout = newLoadingLayout(context, MODE_PULL_UP_TO_REFRESH);
		addView(footerLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	private static LoadingLayout newLoadingLayout(Context context, int mode) {
		boolean header = mode == MODE_PULL_DOWN_TO_REFRESH;
		return new LoadingLayout(context, mode,
				context.getString(header ? R.string.pull_to_refresh_pull_label : R.string.pull_to_refresh_pull_up_label),
				context.getString(R.string.pull_to_refresh_release_label),
				context.getString(header ? R.string.pull_to_refresh_refreshing_label : R.string.pull_to_refresh_loading_label),
				context.getString(header ? R.string.pull_to_refresh_pull_label : R.string.pull_to_refresh_pull_up_label),
				context.getString(R.string.pull_to_refresh_release_label),
				context.getString(R.string.pull_to_refresh_done_label));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final boolean isRefreshing() {
		return state == STATE_REFRESHING;
	}

	public final void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	/** Marks the header end: a pull down then reports onRefresh(true, false) and shows the done label. */
	public final void setHeaderEnd(boolean headerEnd) {
		this.headerEnd = headerEnd;
	}

	/** Shows the header spinner without calling the listener. */
	public final void setHeaderRefreshing() {
		showRefreshing(MODE_PULL_DOWN_TO_REFRESH);
	}

	/** Shows the footer spinner without calling the listener. */
	public final void setFooterRefreshing() {
		showRefreshing(MODE_PULL_UP_TO_REFRESH);
	}

	public final void onRefreshComplete() {
		if (state != STATE_RESET) {
			reset();
		}
	}

	private void reset() {
		state = STATE_RESET;
		beingDragged = false;
		headerLayout.reset();
		footerLayout.reset();
		smoothScrollTo(0);
	}

	private void showRefreshing(int mode) {
		state = STATE_REFRESHING;
		pullMode = mode;
		if (mode == MODE_PULL_DOWN_TO_REFRESH) {
			if (headerEnd) {
				headerLayout.showDone();
			} else {
				headerLayout.showRefreshing();
			}
			smoothScrollTo(-headerLayout.getHeight());
		} else {
			footerLayout.showRefreshing();
			smoothScrollTo(footerLayout.getHeight());
		}
	}

	private void smoothScrollTo(int y) {
		ObjectAnimator.ofInt(this, "scrollY", y).setDuration(LoadingLayout.ANIMATION_DURATION).start();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Negative padding puts the header just above and the footer just below the visible area.
		headerLayout.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
		footerLayout.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
		if (getPaddingTop() != -headerLayout.getMeasuredHeight()) {
			setPadding(getPaddingLeft(), -headerLayout.getMeasuredHeight(), getPaddingRight(), -footerLayout.getMeasuredHeight());
		}
	}

	private boolean startDrag(MotionEvent event) {
		float dy = event.getY() - lastY;
		if (Math.abs(dy) > touchSlop) {
			if (dy > 0 && isReadyForPullDown()) {
				pullMode = MODE_PULL_DOWN_TO_REFRESH;
				beingDragged = true;
			} else if (dy < 0 && isReadyForPullUp()) {
				pullMode = MODE_PULL_UP_TO_REFRESH;
				beingDragged = true;
			}
			if (beingDragged) {
				initialY = lastY = event.getY();
			}
		}
		return beingDragged;
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (state == STATE_REFRESHING) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			initialY = lastY = event.getY();
			beingDragged = false;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && !beingDragged) {
			startDrag(event);
		}
		return beingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (state == STATE_REFRESHING) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			initialY = lastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (beingDragged || startDrag(event)) {
				lastY = event.getY();
				pullEvent();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (beingDragged) {
				beingDragged = false;
				if (state == STATE_RELEASE) {
					showRefreshing(pullMode);
					if (onRefreshListener != null) {
						boolean header = pullMode == MODE_PULL_DOWN_TO_REFRESH;
						onRefreshListener.onRefresh(header, !header || !headerEnd);
					}
				} else {
					reset();
				}
			}
			return true;
		}
		return false;
	}

	private void pullEvent() {
		boolean header = pullMode == MODE_PULL_DOWN_TO_REFRESH;
		int distance = Math.round((header ? Math.max(0, lastY - initialY) : Math.max(0, initialY - lastY)) / FRICTION);
		LoadingLayout layout = header ? headerLayout : footerLayout;
		scrollTo(0, header ? -distance : distance);
		int newState = distance >= layout.getHeight() ? STATE_RELEASE : STATE_PULL;
		if (newState != state) {
			if (newState == STATE_RELEASE) {
				layout.showReleaseState(!header || !headerEnd);
			} else {
				layout.showPullState(!header || !headerEnd);
			}
			state = newState;
		}
	}
}

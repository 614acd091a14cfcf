/*
 * Lays out children in a grid of same-size cells that scrolls along one axis, and drives that
 * scroll from touch. The axis comes from orientation: 0 is horizontal, anything else vertical.
 * onMeasure sizes the cells and centers the grid across the axis, and each child's
 * LayoutParams.position picks its cell. onLayout takes the scroll limit from maxChildCount rather
 * than from the attached children. onInterceptTouchEvent and onTouchEvent move targetScrollX/Y
 * while dragging and start a fling or spring-back on release, and computeScroll then writes View's
 * mScrollX/mScrollY by reflection. After layout and scroll steps, the first visible index and the
 * visible count are recomputed and passed to the Listener.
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

import com.arcsoft.camera.ui.UIGlobalDef;
import com.velbevik.show.R;

import java.lang.reflect.Field;

/**
 * Cell size, counts and scroll limits are shared fields written in onMeasure and onLayout, so the
 * touch and scroll code reads whatever the last measure and layout pass left there.
 */
public class ListViewCustom extends ViewGroup {

    private static final String TAG = ListViewCustom.class.getSimpleName();
    
	/**
	 * Index of the first item in view; only updateFirstVisiblePosition writes it, as a cell-line
	 * index times rowCount or columnCount, so it is always a multiple of that count.
	 */
	private int firstVisiblePosition = 0;
	/**
	 * Whole cells that fit along the scroll axis plus one or two partly shown, times the cells
	 * across; set in onMeasure and never below 1.
	 */
	private int visibleChildCount;
	
	/**
	 * Total item count used for the scroll range in onLayout; it can differ from getChildCount(),
	 * which counts only attached views.
	 */
	private int maxChildCount;
	// The scroller that we'll use for all animation and gestures.
	public MyScroll scroller;
	
    // The maximum velocity for flings.
    private int maxFlingVelocity;

	// These represent the states that the list can be in.
    private static final int STATE_IDLE = 0;
    private static final int STATE_DRAGGING = 1;
    /**
     * Leaving IDLE makes onInterceptTouchEvent take the gesture from the children and lets
     * computeScroll ease toward the target.
     */
    private int scrollState = STATE_IDLE;
    
    // The ID of the pointer that first touched the screen. This is usually the
    // first finger down, but it isn't necessarily.
    private static final int INVALID_POINTER_ID = -1;
    /**
     * Pointer whose coordinates drive the drag; -1 between gestures.
     */
    private int activePointerId = INVALID_POINTER_ID;
    
    // Some constants used for calculating scrolling friction.
    private static final float NANOS_PER_SECOND = 1000000000.0f;
    private static final float FRICTION = 0.75f;
    /**
     * ln(0.75) is about -0.288, so this is about -0.0556 s; exp(dt / DECAY_CONSTANT) in
     * computeScroll gives exactly 0.75 for a 0.016 s gap, the share of the remaining distance
     * covered in that step.
     */
    private static final float DECAY_CONSTANT = (float) 
    		(0.016 / Math.log(FRICTION));
    
	// The coordinates of the last touch, and the frame time of the last
    // animation.
    private float lastTouchX;
    private float lastTouchY;
    /**
     * Seconds from System.nanoTime(); reset whenever a target changes so the next easing step
     * measures time from that change.
     */
    private float lastFrameTime;
    // Whether a long press may still be pending; cleared once a drag starts.
    private boolean longPressPending = true;

    // The desired scroll position in the x and y directions.
    private float targetScrollX;
    /**
     * Where the drag wants the offset to be; computeScroll eases the real offset toward it, while
     * scrollTo and animation frames overwrite it with the actual position.
     */
    private float targetScrollY;

    // The maximum scroll offset in the horizontal direction.
    private int maxScrollX;
    
	// The maximum scroll offset in the vertical direction.
    private int maxScrollY;
    
    // The allowable distance for a move before we deem it a scroll.
    private int touchSlop;
    
    // Fields used for reflection.
    private Field scrollXField;
    /**
     * mScrollX/mScrollY of a superclass, made accessible in findScrollFields; setting them
     * directly bypasses the overridden scrollTo, which would reset the targets to the current
     * offset.
     */
    private Field scrollYField;
    
    // Responsible for monitoring the motion for this scrolling view.
    private VelocityTracker velocityTracker;
	    
    public static final int INVALID_POSITION = -1;
    // The height/width of each item in this grid.
	private int itemHeight;
	private int itemWidth;
	// The spacing attributes for this grid.
	private int leftPadding;
	private int rightPadding;
	private int topPadding;
	private int bottomPadding;
	/**
	 * Not an item index: holds the pixel offset computed by setPositon.
	 */
	private int position;
	// The number of rows in this grid.
	private int rowCount;
	// The number of columns in this grid.
	private int columnCount;
	// The spacing between items.
	private int spacing;
	
    private Listener listener = null;

    // Horizontal or vertical (0:Horizontal 1:vertical)
    private int orientation = 0;
    
    // The height of each item in this grid.
    private int itemHeightConfig;
    // The width of each item in this grid.
    private int itemWidthConfig;
    // The spacing attributes for this grid.
    private int configPaddingLeft;
    private int configPaddingRight;
    private int configPaddingTop;
    private int configPaddingBottom;
    // The spacing between items.
    private int configSpacing;
    /**
     * Only ever set to 1 in the constructor, so onMeasure takes the branch that keeps the current
     * row or column count.
     */
    private int autoFit;
    
    public ListViewCustom(Context context) {
        this(context, null);
    }
    public ListViewCustom(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The styleable is read by index, with pixel defaults of 120 for item height, 10 for top and
     * bottom padding and 10 for spacing, and 0 for orientation and side padding.
     */
    public ListViewCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.GridList, defStyle, 0);
        orientation = a.getInt(8, 0);
        // Item width is not read from attributes but taken from UIGlobalDef.screenSize.width, so a
        // horizontal list gets cells of that width.
        itemWidthConfig = UIGlobalDef.screenSize.width;
        itemHeightConfig = a
                .getDimensionPixelSize(6, 120);
        configPaddingLeft = a.getDimensionPixelSize(
                0, 0);
        configPaddingRight = a.getDimensionPixelSize(
                1, 0);
        configPaddingTop = a.getDimensionPixelSize(
                2, 10);
        configPaddingBottom = a.getDimensionPixelSize(
                3, 10);
        configSpacing = a.getDimensionPixelSize(4,
                10);
        autoFit = 1;
        a.recycle();

        setAlwaysDrawnWithCacheEnabled(false);
        setLongClickable(true);
        // Must follow the orientation read, because the scroller is built with it;
        // findScrollFields must run before any computeScroll, which writes through the fields it
        // finds.
        initTouchAndScroller();
        findScrollFields();
    }

    private void initTouchAndScroller() {
    	Context context = getContext();
        scroller = new MyScroll(context, orientation);

        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // touchSlop is the pixel distance a pointer must move before a drag starts;
        // maxFlingVelocity caps the tracker's release velocity in pixels per second.
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }
    /**
     * In order to do reflection and get the mScrollX and mScrollY private
     * fields.
     */
    private void findScrollFields() {
        // loop up the class hierachy to find the mScrollX and mScrollY fields.
        Class<?> super_class = getClass().getSuperclass();
        // getDeclaredField throws for a class that does not itself declare the field, and the
        // catch lets the loop move one class up; if no class declares mScrollX, scrollXField and
        // scrollYField stay null.
        while (super_class != null) {
            try {
                // there may be several levels of classes above, so we need to
                // check that the field is found in the current level before
                // getting ready to break.
                scrollXField = super_class.getDeclaredField("mScrollX");
                if (scrollXField != null) {
                    scrollXField.setAccessible(true);
                    scrollYField = super_class.getDeclaredField("mScrollY");
                    scrollYField.setAccessible(true);
                    break;
                }
            } catch (Exception e) {
            }
            super_class = super_class.getSuperclass();
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }
    
    int getCountX() {
        return columnCount;
    }

    int getCountY() {
        return rowCount;
    }
    
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Ends any drag and, if the offset lies outside 0..maxScrollX (or 0..maxScrollY), animates it
     * to the nearest edge; inside the range nothing starts. Example: scrollX -40 gives delta 40
     * and duration 290, one unit per pixel plus 250.
     */
    public void springBack() {
        scrollState = STATE_IDLE;
        activePointerId = INVALID_POINTER_ID;

        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }

        if (orientation == 0) {
	        int delta = 0;
	        if (getScrollX() < 0) {
	        	delta = 0 - getScrollX();
	        } else if (getScrollX() > maxScrollX) {
	        	delta = maxScrollX - getScrollX();
	        }
	        if (delta != 0) {
	       		int duration = Math.abs(delta) + 250;
	       		awakenScrollBars(duration);
	            scroller.startScrollWithDuration(getScrollX(), 0, delta, 0, duration);	
	            invalidate();	
	        }        	
        } else {
	        int delta = 0;
	        if (getScrollY() < 0) {
	        	delta = 0 - getScrollY();
	        } else if (getScrollY() > maxScrollY) {
	        	delta = maxScrollY - getScrollY();
	        }
	        if (delta != 0) {
	       		int duration = Math.abs(delta) + 250;
	       		awakenScrollBars(duration);
	            scroller.startScrollWithDuration(0, getScrollY(), 0, delta, duration);	
	            invalidate();	
	        }
        }        
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        LayoutParams lp = (LayoutParams) params;
        // The cast needs params of this class's LayoutParams; idPending makes the next onMeasure
        // give the child an id built from its position.
        lp.idPending = true; // See below in onMeasure(...)
        super.addView(child, index, params);
    }
    
    @Override
    public void requestChildFocus(View child, View focused) {
        // Passes the child's drawing rectangle, in the child's own coordinates, to
        // requestRectangleOnScreen so that ancestors may scroll to show it.
        super.requestChildFocus(child, focused);
        if (child != null) {
            Rect rect = new Rect();
            child.getDrawingRect(rect);
            requestRectangleOnScreen(rect);
        }
    }
    
    @Override
    public void scrollTo(int x, int y) {
        // Setting the targets to the new offset keeps the drag easing in computeScroll from
        // pulling back toward an old target, and resetting lastFrameTime stops the next easing
        // step from using a stale time gap.
        super.scrollTo(x, y);
        
        targetScrollX = x;
        targetScrollY = y;
        lastFrameTime = System.nanoTime() / NANOS_PER_SECOND;
    }

    @Override
    public void computeScroll() {
        // While the scroller reports an active animation, its position is copied to both the
        // targets and the real offset.
        if (scroller.computeScrollOffset()) {
            lastFrameTime = System.nanoTime() / NANOS_PER_SECOND;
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
            // postInvalidate leads to another draw and so another computeScroll, which keeps the
            // animation stepping while computeScrollOffset returns true.
            postInvalidate();
            
            // Recomputed on every animation step so the Listener receives the first visible index
            // for each new offset.
            updateFirstVisiblePosition();
            
            if (listener != null) {
            	listener.onPositionChanged(firstVisiblePosition, visibleChildCount);
            }
        } else if (scrollState == STATE_DRAGGING) {
            // The scroller is not running but we are dragging; manually move
            // toward the target position.
            float frameTime = System.nanoTime() / NANOS_PER_SECOND;
            // Example: with a 0.016 s gap framePercent is 0.75, so a target 100 px ahead moves the
            // offset 75 px now and leaves 25 px for later steps.
            float framePercent = (float) Math
                    .exp((frameTime - lastFrameTime) / DECAY_CONSTANT);
            float deltaX = targetScrollX - getScrollX();
            float deltaY = targetScrollY - getScrollY();
            // The (int) cast truncates toward zero: a remaining 1.2 px times 0.75 is 0.9, which
            // moves nothing.
            int newScrollX = getScrollX() + (int) (deltaX * framePercent);
            int newScrollY = getScrollY() + (int) (deltaY * framePercent);
            try {
            	scrollXField.setInt(this, newScrollX);
	        	scrollYField.setInt(this, newScrollY);
	        } catch (IllegalArgumentException e) {
	            e.printStackTrace();
	        } catch (IllegalAccessException e) {
	            e.printStackTrace();
	        }
            lastFrameTime = frameTime;
            
            // Keep animating while either delta is larger than a pixel.
            if ((deltaX > 1 || deltaX < -1) 
            		|| (deltaY > 1 || deltaY < -1)) {
                postInvalidate();
            }
            
            updateFirstVisiblePosition();
            
            if (listener != null) {
            	listener.onPositionChanged(firstVisiblePosition, visibleChildCount);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs one scroll step on attach, so a scroller animation still running, or a drag target
        // still pending, is applied at once and reported.
        computeScroll();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
    	// No children means nothing is intercepted; otherwise the result is true once scrollState
    	// leaves IDLE, which takes the gesture from the child under the finger.
    	boolean bRet = false;

		if (getChildCount() > 0) {
	        int action = event.getAction();
	        if (action == MotionEvent.ACTION_MOVE
	                && scrollState != STATE_IDLE) {
	            // We've already started a scroll and we're supposed to be
	            // active, so
	            // do not let anyone else swallow our touch events.
	            return true;
	        }

	        // Shared with onTouchEvent: created on first need and recycled at the end of a
	        // gesture.
	        if (velocityTracker == null) {
	            velocityTracker = VelocityTracker.obtain();
	        }
	        if (velocityTracker != null) {
	            velocityTracker.addMovement(event);
	        }

	        switch (action & MotionEvent.ACTION_MASK) {
	        case MotionEvent.ACTION_DOWN: {
	            final float x = event.getX();
	            final float y = event.getY();
	            // Remember where the motion event started
	            lastTouchX = x;
	            lastTouchY = y;
	            activePointerId = event.getPointerId(0);
	            longPressPending = true;

	            // If the scroller is still animating, the touch counts as dragging at once, so
	            // this view keeps the gesture and its onTouchEvent DOWN can stop the animation.
	            scrollState = scroller.isFinished() ? STATE_IDLE : STATE_DRAGGING;
	            break;
            }
	        case MotionEvent.ACTION_POINTER_UP: {
	        	onPointerUp(event);
	            break;
	        }
	        case MotionEvent.ACTION_MOVE: { 
	        	{
	        		try {
		                // If activePointerId is not in this event, findPointerIndex returns -1 and
		                // getX throws IllegalArgumentException; the catch drops that move.
		                final int pointerIndex = event.findPointerIndex(activePointerId);
		                final float x = event.getX(pointerIndex);
		                final float y = event.getY(pointerIndex);
		                
		                final int xDiff = (int) Math.abs(x - lastTouchX);
		                final int yDiff = (int) Math.abs(y - lastTouchY);
					    
	                    // Each axis is tested against touchSlop on its own; an axis that crosses
	                    // it resets its last touch point and its target to the current offset so
	                    // the drag starts without a jump. Example: touchSlop 16, a move of 20 px
	                    // in x and 5 px in y starts a drag and resets only the x values.
	                    boolean xMoved = xDiff > touchSlop;
	                    boolean yMoved = yDiff > touchSlop;
				        if (xMoved || yMoved) {
				        	if (xMoved) {
					        	scrollState = STATE_DRAGGING;
					            lastTouchX = x;
					            targetScrollX = getScrollX();
					            lastFrameTime = System.nanoTime() / NANOS_PER_SECOND;
				        	}
				        	if (yMoved) {
					        	scrollState = STATE_DRAGGING;
					            lastTouchY = y;
					            targetScrollY = getScrollY();
					            lastFrameTime = System.nanoTime() / NANOS_PER_SECOND;
				        	}
					        // Long presses on this view and its children are cancelled once per
					        // gesture, as soon as a drag begins.
					        if (longPressPending) {
					            longPressPending = false;
					            cancelLongPress();
					        }
				        }
	            	} catch (IllegalArgumentException e) {
		                e.printStackTrace();
		            }
		        }
	            break;
	        }
	        case MotionEvent.ACTION_UP:
	        case MotionEvent.ACTION_CANCEL: {
	            // With the state back to IDLE, this returns false, so the UP or CANCEL goes on to
	            // the child.
	            scrollState = STATE_IDLE;
	            activePointerId = INVALID_POINTER_ID;
	            longPressPending = false;
		        if (velocityTracker != null) {
		            velocityTracker.recycle();
		            velocityTracker = null;
		        }
	            break;
	        }
	        }
			bRet = (scrollState != STATE_IDLE);
		}

		return bRet;
    }

    private void onPointerUp(MotionEvent event) {
        // The index of the lifted pointer is packed into the action bits; tracking moves to
        // another pointer only if the lifted one was the active pointer.
        final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        
        if (event.getPointerId(pointerIndex) == activePointerId) {
            // Takes pointer 1 if pointer 0 left, else pointer 0. The last touch point is reset to
            // the new pointer so the next MOVE measures from it rather than from the lifted
            // finger, and the velocity history is cleared for the same reason.
            int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastTouchX = event.getX(newPointerIndex);
            lastTouchY = event.getY(newPointerIndex);
            activePointerId = event.getPointerId(newPointerIndex);
            if (velocityTracker != null) {
                velocityTracker.clear();
            }
        }
    }
    
	@Override
	public boolean onTouchEvent(MotionEvent event) {
        // With children present, every event is consumed, a tap included, so this view receives
        // the rest of the gesture; with none it returns false and takes no gesture.
        boolean bRet = false;
        
		if (getChildCount() > 0) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN: {
            // Remember where the motion event started.
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            lastTouchX = event.getX();
            lastTouchY = event.getY();
            activePointerId = event.getPointerId(0);
        	break;
        }
        case MotionEvent.ACTION_MOVE: {
        		if (scrollState == STATE_DRAGGING) {
    	        	try {
    	        	if (orientation == 0) {
	                    final int pointerIndex = event.findPointerIndex(activePointerId);
	                    final float x = event.getX(pointerIndex);
	                    final float dx = lastTouchX - x;
	                    lastTouchX = x;
	
	                    // dx is negative when the finger moves right, which lowers the offset. The
	                    // target may pass each edge by up to one view width: down to -getWidth()
	                    // or up to maxScrollX + getWidth(). Example: width 720, target -700, dx
	                    // -50 gives max(-20, -50) = -20 and a target of -720, after which further
	                    // moves that way change nothing.
	                    if (dx < 0) {
	                        if (targetScrollX + getWidth() > 0) {
	                            targetScrollX += Math.max(-(targetScrollX + getWidth()), dx);
	                            lastFrameTime = System.nanoTime() / NANOS_PER_SECOND;
	                            // invalidate leads to computeScroll, which eases the real offset
	                            // toward the new target.
	                            invalidate();
	                        }
	                    } else if (dx > 0) {
	                        // Example: maxScrollX 6570, width 720, target 7280 gives available
	                        // -710; dx 30 becomes min(10, 30) = 10, stopping at 7290, the upper
	                        // limit.
	                        final float availableToScroll = maxScrollX - targetScrollX;
	                        if (availableToScroll + getWidth() > 0) {
	                            targetScrollX += Math.min(availableToScroll + getWidth(), dx);
	                            lastFrameTime = System.nanoTime() / NANOS_PER_SECOND;
	                            invalidate();
	                        }
	                    } else {
	                        // A zero delta moves nothing but keeps the scrollbars shown.
	                        awakenScrollBars();
	                    }
    	           	} else {
    	                final int pointerIndex = event.findPointerIndex(activePointerId);
    	                final float y = event.getY(pointerIndex);
    	                final float dy = lastTouchY - y;
    	                lastTouchY = y;
    	
    	                // Same clamping as the horizontal branch with heights: the target stays
    	                // between -getHeight() and maxScrollY + getHeight().
    	                if (dy < 0) {
    	                    if (targetScrollY + getHeight() > 0) {
    	                        targetScrollY += Math.max(-(targetScrollY + getHeight()), dy);
    	                        lastFrameTime = System.nanoTime() / NANOS_PER_SECOND;
	                            invalidate();
    	                    }
    	                } else if (dy > 0) {
    	                    final float availableToScroll = maxScrollY - targetScrollY;
    	                    if (availableToScroll + getHeight() > 0) {
    	                        targetScrollY += Math.min(availableToScroll + getHeight(), dy);
    	                        lastFrameTime = System.nanoTime() / NANOS_PER_SECOND;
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
	        	
	        	// Not yet dragging: the same slop test as in onInterceptTouchEvent, needed when
	        	// moves reach this view directly, as they do when no child consumed the DOWN.
	        	try {
                    final int pointerIndex = event.findPointerIndex(activePointerId);
	            	final float x = event.getX(pointerIndex);
	                final float y = event.getY(pointerIndex);
	                
	                final int xDiff = (int) Math.abs(x - lastTouchX);
	                final int yDiff = (int) Math.abs(y - lastTouchY);
				    
                    boolean xMoved = xDiff > touchSlop;
                    boolean yMoved = yDiff > touchSlop;
			        if (xMoved || yMoved) {
			        	if (xMoved) {
				        	scrollState = STATE_DRAGGING;
				            lastTouchX = x;
				            targetScrollX = getScrollX();
				            lastFrameTime = System.nanoTime() / NANOS_PER_SECOND;
			        	}
			        	if (yMoved) {
				        	scrollState = STATE_DRAGGING;
				            lastTouchY = y;
				            targetScrollY = getScrollY();
				            lastFrameTime = System.nanoTime() / NANOS_PER_SECOND;
			        	}
				        if (longPressPending) {
				            longPressPending = false;
				            cancelLongPress();
				        }
			        }
            	} catch (IllegalArgumentException e) {
	                e.printStackTrace();
	            }
        } 
            break;
        }
        case MotionEvent.ACTION_UP: {
        	// Only a drag leads to a fling or spring-back; after a tap the state is just reset
        	// below.
        	if (scrollState == STATE_DRAGGING) {
		        // If the user has dragged, fling or spring back into range.
		        final VelocityTracker velocityTracker = this.velocityTracker;
		        // Velocity in pixels per second, capped at maxFlingVelocity.
		        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
		        boolean springBack = true;
		        if (orientation == 0) {
			        final int initialVelocity = (int) velocityTracker
			                .getXVelocity(activePointerId);
			        // A finger moving right gives positive velocity but must lower the offset, so
			        // the scroller gets -initialVelocity. A fling toward the start needs
			        // targetScrollX above 0, and one toward the end needs it below maxScrollX.
			        // Example: 1200 px/s at targetScrollX 500 flings toward 0; the same speed at
			        // -30 springs back instead.
			        if (initialVelocity > MIN_FLING_VELOCITY
			                && targetScrollX > 0) {
			            scroller.fling(getScrollX(), 0, -initialVelocity, 0, 0,
			                    maxScrollX, 0, 0);
			            invalidate();
			            springBack = false;
			        } else if (initialVelocity < -MIN_FLING_VELOCITY
			                && targetScrollX < maxScrollX) {
			            scroller.fling(getScrollX(), 0, -initialVelocity, 0, 0,
			                    maxScrollX, 0, 0);
			            invalidate();
			            springBack = false;
			        }        	
		        } else {
			        final int initialVelocity = (int) velocityTracker
			                .getYVelocity(activePointerId);
			        // Same rule along y, bounded by 0 and maxScrollY.
			        if (initialVelocity > MIN_FLING_VELOCITY
			                & targetScrollY > 0) {
			            scroller.fling(0, getScrollY(), 0, -initialVelocity, 0, 0, 
			            		0, maxScrollY);
			            invalidate();
			            springBack = false;
			        } else if (initialVelocity < -MIN_FLING_VELOCITY
			                && targetScrollY < maxScrollY) {
			            scroller.fling(0, getScrollY(), 0, -initialVelocity, 0, 0,
			                    0, maxScrollY);
			            invalidate();
			            springBack = false;
			        }
		        }
	        	
	            // No fling started, because the release was slower than MIN_FLING_VELOCITY or
	            // pointed past an edge; an offset outside 0..max is animated back as in
	            // springBack(), one unit of duration per pixel plus 250.
	            if (springBack) {
	            	if (orientation == 0) {
		                int delta = 0;
		                if (getScrollX() < 0) {
		                	delta = 0 - getScrollX();
		                } else if (getScrollX() > maxScrollX) {
		                	delta = maxScrollX - getScrollX();
		                }
		                if (delta != 0) {
	                		int duration = Math.abs(delta) + 250;
	                		awakenScrollBars(duration);
		                    scroller.startScrollWithDuration(getScrollX(), 0, delta, 0, duration);	
		                    invalidate();	
		                }
	            	} else {
		                int delta = 0;
		                if (getScrollY() < 0) {
		                	delta = 0 - getScrollY();
		                } else if (getScrollY() > maxScrollY) {
		                	delta = maxScrollY - getScrollY();
		                }
		                if (delta != 0) {
	                		int duration = Math.abs(delta) + 250;
	                		awakenScrollBars(duration);
		                    scroller.startScrollWithDuration(0, getScrollY(), 0, delta, duration);	
		                    invalidate();	
		                }
	            	}
	            }
	            
		        if (this.velocityTracker != null) {
		            this.velocityTracker.recycle();
		            this.velocityTracker = null;
		        }
        	}
        	
            // Reset after every UP, whether or not there was a drag.
            scrollState = STATE_IDLE;
            activePointerId = INVALID_POINTER_ID;
            break;
        }
        // A cancelled gesture snaps straight to the nearest end with no animation. The range test
        // uses both offsets, and both fields are written together.
        case MotionEvent.ACTION_CANCEL: {
            scrollState = STATE_IDLE;
            activePointerId = INVALID_POINTER_ID;
        	
        	try {
        		// Example: horizontal list at scrollX 6600 with maxScrollX 6570 and scrollY 0: the
        		// first test fails, and the second sets scrollX to 6570 and scrollY to maxScrollY.
        		if (getScrollX() < 0 || getScrollY() < 0) {
                    scrollXField.setInt(this, 0);
                    scrollYField.setInt(this, 0);
                    
        		    updateFirstVisiblePosition();
        		    
        		    if (listener != null) {
        		    	listener.onPositionChanged(firstVisiblePosition, visibleChildCount);
        		    }
        		} else if (getScrollX() > maxScrollX || getScrollY() > maxScrollY) {
                    scrollXField.setInt(this, maxScrollX);
                    scrollYField.setInt(this, maxScrollY);
                   
        		    updateFirstVisiblePosition(); 
		    
        		    if (listener != null) {
        		    	listener.onPositionChanged(firstVisiblePosition, visibleChildCount);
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
        }
        case MotionEvent.ACTION_POINTER_UP: {
            onPointerUp(event);
            break;
        }
        }
	        bRet = true;
		}
        
		return bRet;
	}
	
	int getGridWidth() {
        return itemWidth;
    }

    int getGridHeight() {
        return itemHeight;
    }

    /**
     * Gets left padding.
     * 
     * @return the left padding
     */
    int getLeftPadding() {
        return leftPadding;
    }

    /**
     * Gets top padding.
     * 
     * @return the top padding
     */
    int getTopPadding() {
        return topPadding;
    }

    /**
     * Gets right padding.
     * 
     * @return the right padding
     */
    int getRightPadding() {
        return rightPadding;
    }

    /**
     * Gets bottom padding.
     * 
     * @return the bottom padding
     */
    int getBottomPadding() {
        return bottomPadding;
    }
    
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec); 
        
		// Cell sizes and counts are derived from the offered sizes, so both must be bounded; an
		// UNSPECIFIED spec throws.
		if (widthMode == MeasureSpec.UNSPECIFIED 
				|| heightMode == MeasureSpec.UNSPECIFIED) {
		    throw new RuntimeException("HorGridList cannot have UNSPECIFIED dimensions");
		}
		
        int autoFitValue = autoFit;
        int itemPublicPaddingLeft = configPaddingLeft;
        int itemPublicPaddingRight = configPaddingRight;
        int itemPublicPaddingTop = configPaddingTop;
        int itemPublicPaddingBottom = configPaddingBottom;
        int estimatedChildWidth = itemWidthConfig;
        int estimatedChildHeight = itemHeightConfig;
        int itemSpacing = configSpacing;

        // Horizontal: rows fill the height and columns run along the scroll. Since autoFit is 1,
        // the stored rowCount is kept (at least 1) and the available height is split among the
        // rows. Example: height 200, top and bottom padding 10, spacing 10, one row: available
        // 180, itemHeight 180.
        if (orientation == 0) {
            final int availableHeight = heightSize - itemPublicPaddingTop - itemPublicPaddingBottom;
            // -1: fit as many rows as the available size allows.
            if (autoFitValue == -1) {
                if (estimatedChildHeight > 0) {
                    // Example: available 180, item height 80, spacing 10 gives (180 + 10) / (80 +
                    // 10) = 2 rows.
                    rowCount = (availableHeight + itemSpacing)
                            / (estimatedChildHeight + itemSpacing);
                    if (rowCount <= 0) {
                        rowCount = 1;
                    }
                    itemHeight = estimatedChildHeight;
                } else {
                    rowCount = 2;
                    itemHeight = (availableHeight - (rowCount - 1) * itemSpacing) / rowCount;
                }
            } else {
                if (rowCount <= 0) {
                    rowCount = 1;
                }
                itemHeight = (availableHeight - (rowCount - 1) * itemSpacing) / rowCount;
            }
            
            // A configured width of 0 or less makes the cells square.
            if (estimatedChildWidth > 0) {
                itemWidth = estimatedChildWidth;
            } else {
                itemWidth = itemHeight;
            }
            
            // Centers the grid across the height, replacing the configured top and bottom padding.
            // Example: height 200, itemHeight 180, spacing 10, one row: (200 + 10 - 190) / 2 = 10
            // on each side.
            topPadding = heightSize + itemSpacing 
            		- (itemHeight + itemSpacing) * rowCount;
            topPadding >>= 1;
            bottomPadding = topPadding;
            
            leftPadding = itemPublicPaddingLeft;
            rightPadding = itemPublicPaddingRight;
            spacing = itemSpacing;
            
            // Counts whole cells in the width, plus one when they fit exactly or plus two when
            // cells are cut at both ends. Example: width 720, itemWidth 720, spacing 10: 720 / 730
            // = 0, not exact, so 2, times one row gives 2.
            visibleChildCount = widthSize / (itemWidth + spacing);
            if ((itemWidth + spacing) * visibleChildCount == widthSize) {
            	visibleChildCount += 1;
            } else {
            	visibleChildCount += 2;
            }
            visibleChildCount *= rowCount;
            if (visibleChildCount <= 0) {
            	visibleChildCount = 1;
            }
        } else {
            // Vertical mirrors the horizontal branch: columns fill the width and rows run along
            // the scroll.
            final int availableWidth = widthSize - itemPublicPaddingLeft - itemPublicPaddingRight;
            // -1: fit as many columns as the available size allows.
            if (autoFitValue == -1) {
                if (estimatedChildWidth > 0) {
                    columnCount = (availableWidth + itemSpacing)
                            / (estimatedChildWidth + itemSpacing);
                    if (columnCount <= 0) {
                        columnCount = 1;
                    }
                    itemWidth = estimatedChildWidth;
                } else {
                    columnCount = 2;
                    itemWidth = (availableWidth - (columnCount - 1) * itemSpacing) / columnCount;
                }
            } else {
                if (columnCount <= 0) {
                    columnCount = 1;
                }
                itemWidth = (availableWidth - (columnCount - 1) * itemSpacing) / columnCount;
            }
            
            if (estimatedChildHeight > 0) {
                itemHeight = estimatedChildHeight;
            } else {
                itemHeight = itemWidth;
            }
            
            // Example: width 720, spacing 10, one column of 720: (720 + 10 - 730) / 2 = 0 side
            // padding.
            leftPadding = widthSize + itemSpacing 
            		- (itemWidth + itemSpacing) * columnCount;
            leftPadding >>= 1;
            rightPadding = leftPadding;
            
            topPadding = itemPublicPaddingTop;
            bottomPadding = itemPublicPaddingBottom;
            
            spacing = itemSpacing;
            
            // Example: height 1200, itemHeight 120, spacing 10: 1200 / 130 = 9, and 9 * 130 = 1170
            // is not 1200, so 11, times one column.
            visibleChildCount = heightSize / (itemHeight + spacing);
            if ((itemHeight + spacing) * visibleChildCount == heightSize) {
            	visibleChildCount += 1;
            } else {
            	visibleChildCount += 2;
            }
            visibleChildCount *= columnCount;
            if (visibleChildCount <= 0) {
            	visibleChildCount = 1;
            }
        }
		
		int countChildren = getChildCount();
		View child;
		LayoutParams layoutParams;
		for (int index = 0; index < countChildren; index++) {
			child = getChildAt(index);
	        layoutParams = (LayoutParams) child.getLayoutParams();
	        int countX = 0;
	        int countY = 0;
	        if (orientation == 0) {
		        // Horizontal lists fill each column top to bottom before moving to the next;
		        // vertical lists fill each row left to right. Example: rowCount 2, position 5
		        // gives column 2, row 1.
		        countX = layoutParams.position / rowCount;
		        countY = layoutParams.position - rowCount * countX;
	        } else {
		        countY = layoutParams.position / columnCount;
		        countX = layoutParams.position - columnCount * countY;
	        }
	        layoutParams.computeBounds(countX, countY, itemWidth, itemHeight, 
	        		leftPadding, topPadding, spacing);
	        if (layoutParams.idPending) {
	            // Puts the low 8 bits of this view's id into bits 16 to 23 and the low 16 bits of
	            // the position below them, once per added child. Example: id 0x12, position 3
	            // gives 0x120003.
	            child.setId((getId() & 0xff) << 16 | (layoutParams.position & 0xffff));
	            layoutParams.idPending = false;
	        }
            // Each child is measured to exactly its cell minus its margins, whatever size it asks
            // for.
            child.measure(MeasureSpec.makeMeasureSpec(layoutParams.width, 
            		MeasureSpec.EXACTLY), 
            		MeasureSpec.makeMeasureSpec(layoutParams.height, 
            				MeasureSpec.EXACTLY));
		}
		
		// The view takes the full size the specs offer.
		setMeasuredDimension(widthSize, heightSize);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, 
			int bottom) {
        // The scroll range comes from maxChildCount, so it covers every item even when only some
        // are attached. The division needs rowCount or columnCount above 0, which onMeasure
        // ensures.
        int countAll = maxChildCount;
        if (orientation == 0) {
	        // Rounded-up column count. Example: 10 items, one row, itemWidth 720, spacing 10, no
	        // side padding, width 720: 10 columns and maxScrollX = 10 * 730 - 10 - 720 = 6570. An
	        // empty list gives a negative value, clamped to 0.
	        columnCount = (countAll + rowCount - 1) / rowCount;
	        maxScrollX = leftPadding + rightPadding + columnCount 
	        		* (itemWidth + spacing) - spacing - (right - left);
	        if (maxScrollX < 0) {
	        	maxScrollX = 0;
	        }
        } else {
	        // In a vertical list this overwrites rowCount with the item rows of the whole list,
	        // which getRows() then returns.
	        rowCount = (countAll + columnCount - 1) / columnCount;
	        maxScrollY = topPadding + bottomPadding + rowCount 
	        		* (itemHeight + spacing) - spacing - (bottom - top);
	        if (maxScrollY < 0) {
	        	maxScrollY = 0;
	        }
        }
		
		// Runs before the listener call below so it receives the index for the current offset.
		updateFirstVisiblePosition();

		int countChildren = getChildCount();
		for (int index = 0; index < countChildren; index++) {
		    View child = getChildAt(index);
		    
		    // Children go to the offsets computeBounds stored during onMeasure; these are content
		    // coordinates, and the scroll offset shifts them on screen.
		    if (child.getVisibility() != GONE) {
			    LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
			    int childLeft = layoutParams.offsetX;
			    int childTop = layoutParams.offsetY;
			    child.layout(childLeft, childTop, childLeft + layoutParams.width, 
			    		childTop + layoutParams.height);
		    }
		}
		
		// The listener hears about every layout, changed or not, followed by the current visible
		// range.
		if (listener != null) {
			listener.onLayoutChanged(changed);
        	listener.onPositionChanged(firstVisiblePosition, visibleChildCount);
		}
	}
	
	@Override
    protected int computeHorizontalScrollRange() {
        // The range is the whole content length and the default extent is getWidth(), so the
        // scrollbar thumb shows the view's share of the content.
        return maxScrollX + getWidth();
    }
 
    @Override
    protected int computeVerticalScrollRange() {
        return maxScrollY + getHeight();
    }
    
    @Override
    protected void setChildrenDrawingCacheEnabled(boolean enabled) {
        // Builds each child's cache right away instead of at the next draw.
        int countChildren = getChildCount();
        for (int i = 0; i < countChildren; i++) {
            View child = getChildAt(i);
            child.setDrawingCacheEnabled(enabled);
            child.buildDrawingCache(true);
        }
    }
    
    @Override
    protected void setChildrenDrawnWithCacheEnabled(boolean enabled) {
        super.setChildrenDrawnWithCacheEnabled(enabled);
    }
    
	@Override
    public void cancelLongPress() {
        super.cancelLongPress();
 
        int countChildren = getChildCount();
        for (int i = 0; i < countChildren; i++) {
            getChildAt(i).cancelLongPress();
        }
    }
	
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Inflated children get this class's LayoutParams, which reads their margins from XML.
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }
    
    /**
     * Carries a child's item index and the cell bounds computed for it in onMeasure.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        
        /**
         * Item index in the whole list; its cell comes from it and from rowCount or columnCount.
         */
        @ViewDebug.ExportedProperty
        public int position;
        
        /**
         * Left edge of the child in content coordinates, margin included.
         */
        @ViewDebug.ExportedProperty
        int offsetX;
        
        @ViewDebug.ExportedProperty
        int offsetY;

        /**
         * Set by addView and cleared once onMeasure has given the child its id.
         */
        boolean idPending;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        /**
         * Width and height start as FILL_PARENT, but computeBounds replaces them on measure.
         */
        public LayoutParams(int position) {
            super(FILL_PARENT, FILL_PARENT);
            this.position = position;
        }

        /**
         * Shrinks the cell by the margins and places the child at its cell origin plus padding and
         * leading margin. Example: countX 2, itemWidth 720, spacing 10, leftPadding 0, leftMargin
         * 0 gives offsetX 1460 and width 720.
         */
        public void computeBounds(int countX, int countY, int itemWidth, int itemHeight, 
        		int leftPadding, int topPadding, int spacing) {
            width = itemWidth - leftMargin - rightMargin;
            height = itemHeight - topMargin - bottomMargin;
            offsetX = countX * (itemWidth + spacing) + leftPadding + leftMargin;
            offsetY = countY * (itemHeight + spacing) + topPadding + topMargin;
        }
	}
    
    /**
     * Pixels per second, compared with the tracker velocity on release.
     */
    private static final int MIN_FLING_VELOCITY = 600;
    
    public static final int ALIGN_START = 0;
    public static final int ALIGN_END = 1;
    
    /**
     * Updates the index of the first visible item from the current scroll
     * offset.
     */
    private void updateFirstVisiblePosition() {
    	// Integer division gives the cell line at the leading edge; it is clamped at 0 for
    	// overscroll and scaled by cells per line. Example: scrollX 1500, leftPadding 0, itemWidth
    	// 720, spacing 10: 1500 / 730 = 2, so with one row the first visible item is 2.
    	int newFirstVisiblePosition;
        if (orientation == 0) {
	        newFirstVisiblePosition = (getScrollX() - leftPadding) / (itemWidth + spacing); 
	        if (newFirstVisiblePosition < 0) {
	        	newFirstVisiblePosition = 0;
	        }    		
	        firstVisiblePosition = newFirstVisiblePosition * rowCount;
        } else {
	        newFirstVisiblePosition = (getScrollY() - topPadding) / (itemHeight + spacing); 
	        if (newFirstVisiblePosition < 0) {
	        	newFirstVisiblePosition = 0;
	        }    		
	        firstVisiblePosition = newFirstVisiblePosition * columnCount;
        }
    }
    
    /**
     * Only a different count triggers a new layout, which recomputes the scroll range.
     */
    public void setMaxChildCount(int maxChildCount) {
    	if (this.maxChildCount != maxChildCount) {
    		this.maxChildCount = maxChildCount;
    	    requestLayout();
    	}
    }
    
    /**
     * onLayoutChanged follows every layout; onPositionChanged follows layout, each animated or
     * dragged scroll step and a cancel snap, and carries the first visible index and
     * visibleChildCount.
     */
    public static interface Listener {
    	public void onLayoutChanged(boolean changed);
        public void onPositionChanged(int startPosition, int visibleChildCount);
    }

	public int getFirstVisiblePosition() {
        return firstVisiblePosition;
	}
    
	public int getVisibleChildCount() {
        return visibleChildCount;
	}
    
    /**
     * Turns an item index into a pixel offset and stores it in position without scrolling, using
     * rowCount, visibleChildCount and cell size from the last measure and layout. Example:
     * horizontal, one row, visibleChildCount 2, itemWidth 720, spacing 10, position 5: (5 + 2 - 2
     * - 1) / 1 = 4, and 4 * 730 + 20 = 2940.
     */
    public void setPositon(int position) {
        if (orientation == 0) {
	    	this.position = (position + rowCount * 2 - visibleChildCount - 1) / rowCount * (itemWidth + spacing) + spacing * 2;
        } else {
	    	this.position = (position + columnCount * 2 - visibleChildCount - 1) / columnCount * (itemHeight + spacing) + spacing * 2;
        }
    }
    
    /**
     * Returns the pixel offset from setPositon, not an item index.
     */
    public int getPosition() {
    	return position;
    }

    /**
     * Vertical lists hold the list's row count set in onLayout; horizontal lists hold the rows
     * kept in onMeasure.
     */
    public int getRows() {
    	return rowCount;
    }
}

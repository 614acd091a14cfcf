/*
 * Shows a scrolling strip of item views supplied by an adapter. init places either a vertical
 * ScrollView or a HorizontalScrollView over this RelativeLayout, with a LinearLayout inside it
 * that holds the items. Each item view gets a shared click listener that forwards to
 * adapter.onItemClick. The inner scroll view reports scroll changes, touch down/up and fling
 * velocity through a MyCallBack that relays them to the adapter. Before init the item, load and
 * position methods find null inner views and return false, 0 or nothing; uninit detaches the
 * callback and empties the strip.
 */
package com.arcsoft.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.arcsoft.camera.systemmgr.LogUtils;

public class ScrollViewEx extends RelativeLayout {
    private static final String TAG = "ScrollViewEx ";

    /**
     * init treats this value as the invalidateMode that rebuilds every item at once; any other
     * value, such as the constant below, leaves the strip empty for loadViews.
     */
    public static final int DEFAULT_ORIENTATION_VERTICAL 	= 0;
    public static final int DEFAULT_ORIENTATION_HORIZONTAL 	= 1;

    private Context context = null;
    /**
     * Set only by init; ScrollViewCallBackAdapter reads it to choose between the t and l offsets.
     */
    boolean vertical = true;

    /**
     * init creates only one of these two scroll views and the other stays null; the position
     * methods rely on this to pick the axis.
     */
    private VerticalScrollViewEx verticalScrollView     = null;
    private HorizontalScrollViewEx horizontalScrollView = null;
    /**
     * Child of whichever scroll view exists; holds the item views as a single column or row.
     */
    private LinearLayout 		  scrollLayout     	    = null;

    /**
     * Package-visible so the click listener and callback adapter can read the current adapter when
     * each event arrives.
     */
    ScrollViewExAdapter adapter = null;

    /**
     * Both helpers keep a reference to this view rather than to an adapter, so they follow
     * setAdapter changes.
     */
    private View.OnClickListener itemClickListener = new ScrollViewClickListener(ScrollViewEx.this);
    private MyCallBack           scrollCallBack    = new ScrollViewCallBackAdapter(ScrollViewEx.this);

    ///////////////////////////////////////////////////////////
    // 上层接口设置
    ///////////////////////////////////////////////////////////
    public interface ScrollViewExAdapter {
        /**
         * loadViews and invalidateViews iterate up to this count, calling getView for each index.
         */
        public int getCount();

        public Object getItem(int position);

        /**
         * May return null to skip an index. Whatever click listener the returned view had is
         * replaced by this view's item listener.
         */
        public View getView(int position);

        //visible range change callback
        public void onVisibleRangeChanged(int currentScrollPos, int previousScrollPos);

        public void onItemClick(View v);
    }

    /**
     * Optional extension: touch events and fling mapping are relayed only when the adapter
     * implements this interface.
     */
    public interface ScrollViewExAdapter2 extends ScrollViewExAdapter {
        /**
         * Receives the velocity the scroll view is about to fling with and returns the one
         * actually used; returning the input leaves flinging unchanged.
         */
        int mapFlingVelocity(int velocity);
        /**
         * Called only with ACTION_DOWN, from the intercept step, and ACTION_UP, from onTouchEvent;
         * move events are not relayed.
         */
        void onTouch(MotionEvent event);
    }

    /**
     * The constructors only create the container; nothing scrolls or shows items until init runs.
     */
    public ScrollViewEx(Context context) {
        super(context);
    }

    public ScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewEx(Context context, AttributeSet attrs,
                        int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Delegates with invalidateMode DEFAULT_ORIENTATION_VERTICAL, so the items are built
     * immediately.
     */
    public boolean init(Context context, ScrollViewExAdapter adapter, boolean isVertical) {
        return init(context, adapter, isVertical, DEFAULT_ORIENTATION_VERTICAL);
    }

    /**
     * Builds the inner scroll view and strip for the chosen axis and stores the adapter. When
     * invalidateMode is DEFAULT_ORIENTATION_VERTICAL it rebuilds every item from the adapter.
     * Returns true.
     */
    public boolean init(Context context, ScrollViewExAdapter adapter, boolean isVertical, int invalidateMode) {
        LogUtils.log(4, TAG + "init isVerticalScroll: " + isVertical + " <----");

        this.context 	 = context;
        this.vertical = isVertical;

        if (vertical) {
            verticalScrollView = new VerticalScrollViewEx(this.context);
            // The callback is attached before the adapter is stored; scroll events arriving
            // meanwhile find a null adapter and are ignored.
            verticalScrollView.setCallBack(scrollCallBack);
            verticalScrollView.setVerticalScrollBarEnabled(false);
            verticalScrollView.setHorizontalScrollBarEnabled(false);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            verticalScrollView.setLayoutParams(lp);

            addView(verticalScrollView);

            scrollLayout = new LinearLayout(this.context);
            RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            scrollLayout.setOrientation(LinearLayout.VERTICAL);
            // Items are centred across the column's width here; the horizontal branch centres them
            // vertically instead.
            scrollLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            scrollLayout.setLayoutParams(llp);

            verticalScrollView.addView(scrollLayout);
        } else {
            horizontalScrollView = new HorizontalScrollViewEx(this.context);
            horizontalScrollView.setCallBack(scrollCallBack);
            horizontalScrollView.setVerticalScrollBarEnabled(false);
            horizontalScrollView.setHorizontalScrollBarEnabled(false);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            horizontalScrollView.setLayoutParams(lp);

            addView(horizontalScrollView);

            scrollLayout = new LinearLayout(this.context);
            RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            scrollLayout.setOrientation(LinearLayout.HORIZONTAL);
            scrollLayout.setGravity(Gravity.CENTER_VERTICAL);
            scrollLayout.setLayoutParams(llp);

            horizontalScrollView.addView(scrollLayout);
        }

        // Must come before invalidateViews, which reads the adapter to create the items.
        setAdapter(adapter);

        if (invalidateMode == DEFAULT_ORIENTATION_VERTICAL)
            invalidateViews();

        LogUtils.log(4, TAG + "init ---->");
        return true;
    }

    /**
     * Detaches the callback so later scroll and touch events no longer reach the adapter, then
     * removes every item view. The scroll views stay attached and the adapter reference is kept.
     */
    public void uninit() {
        LogUtils.log(4, TAG + "uninit mScrollLayout: " + scrollLayout + " <----");

        if (null != verticalScrollView)
            verticalScrollView.clearCallBack();
        else if (null != horizontalScrollView)
            horizontalScrollView.clearCallBack();

        if (null != scrollLayout)
            scrollLayout.removeAllViews();

        LogUtils.log(4, TAG + "uninit ---->");

    }

    // 设置适配器
    public void setAdapter(ScrollViewExAdapter adapter)
    {
        // Only stores the reference: item views already in the strip stay as they are, and later
        // events go to the new adapter.
        this.adapter = adapter;

        LogUtils.log(4, TAG + "setAdapter: " + this.adapter);
    }

    /**
     * Returns false when init has not run or item is null. Otherwise removes item from the strip
     * and returns true, even when item was not a child.
     */
    public boolean removeItemView(View item) {
        boolean result = true;

        if (null == scrollLayout || null == item) {
            LogUtils.log(1, TAG + " failed to removeViewEx " + item);
            result = false;
        } else
            scrollLayout.removeView(item);

        return result;
    }

    // 加载指定范围内的子视图
    public boolean loadViews(int start, int end)
    {
        boolean result = true;

        // The do/while(false) block lets break jump straight to the return when init has not
        // created the strip.
        do
        {
            if( null == scrollLayout )
            {
                result = false;
                break;
            }

            if( null != adapter )
            {
                int count = adapter.getCount();
                LogUtils.log(4, TAG + " getCount " + count );

                // Loads indices in [start, min(end, count)); for example start 2, end 10 and count
                // 5 adds items 2, 3 and 4. New views are appended at the end of the strip, so
                // ranges must be loaded in increasing order to keep item order.
                for( int i = start; i < count && i < end; i++ )
                {
                    View v = adapter.getView(i);

                    // Views that already have a parent are skipped, so reloading a range does not
                    // add the same instance twice when getView returns cached views.
                    if( null != v && null == v.getParent() )
                    {
                        v.setOnClickListener(itemClickListener);
                        scrollLayout.addView(v);
                    }
                }
            }

            // 重绘ScrollLayout
            scrollLayout.invalidate();
            LogUtils.log(4, TAG + "InvalidateViews ---->");
        }
        while( false );

        return result;
    }

    //invalidatePages
    private boolean invalidateViews()
    {
        // Rebuilds the whole strip: removes every child, then adds getView(i) for each index from
        // 0 to count-1. Returns false only when init has not created the strip.
        boolean result = false;

        LogUtils.log(4, TAG + "InvalidateViews  mScrollLayout " + scrollLayout + " mAdapter " + adapter+" <----");

        do
        {
            if( null == scrollLayout )
            {
                break;
            }

            //remove all children views
            scrollLayout.removeAllViews();

            if( null != adapter )
            {
                //get the count of views
                int count = adapter.getCount();
                LogUtils.log(4, TAG + " getCount " + count );

                //create every child view and add it into scroll layout container
                for( int i = 0; i < count; i++ )
                {
                    // Unlike loadViews there is no parent check here, so getView must return views
                    // that have no parent; addView throws IllegalStateException for an attached
                    // view.
                    View v = adapter.getView(i);
                    if( null != v )
                    {
                        v.setOnClickListener(itemClickListener);
                        scrollLayout.addView(v);
                    }
                }
            }

            scrollLayout.invalidate();

            result = true;
            LogUtils.log(4, TAG + "InvalidateViews ---->");
        }
        while( false );

        return result;
    }

    /**
     * Returns the scroll offset in pixels along the active axis, or 0 before init.
     */
    public int getScrollPos() {
        int result = 0;
        if (null != verticalScrollView)
            result = verticalScrollView.getScrollY();
        else if (null != horizontalScrollView)
            result = horizontalScrollView.getScrollX();


        return result;
    }

    /**
     * Jumps without animation along the active axis and forces the other coordinate to 0; does
     * nothing before init.
     */
    public void setScrollPos(int pos) {
        if (null != verticalScrollView)
            verticalScrollView.scrollTo(0, pos);
        else if (null != horizontalScrollView)
            horizontalScrollView.scrollTo(pos, 0);
    }

    /**
     * Animates to pos; onScrollChanged runs as the scroll advances, so the adapter sees the
     * intermediate offsets.
     */
    public void setSmoothScrollPos(int pos) {
        if (null != verticalScrollView)
            verticalScrollView.smoothScrollTo(0, pos);
        else if (null != horizontalScrollView)
            horizontalScrollView.smoothScrollTo(pos, 0);
    }

    ///////////////////////////////////////////////////////////
    // 滚动相关
    ///////////////////////////////////////////////////////////
    public static class VerticalScrollViewEx extends ScrollView {
        /**
         * Null until setCallBack. Every override checks it, so without a callback the view behaves
         * as a plain ScrollView.
         */
        private MyCallBack callBack = null;

        public VerticalScrollViewEx(Context context) {
            super(context);
        }

        public VerticalScrollViewEx(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public VerticalScrollViewEx(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        public void setCallBack(MyCallBack callBack) {
            this.callBack = callBack;
        }

        public void clearCallBack() {
            this.callBack = null;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // The intercept step runs on ACTION_DOWN before any child item gets the touch, so the
            // press is reported even when a child later consumes the tap.
            if (null != callBack && ev.getAction() == MotionEvent.ACTION_DOWN)
                callBack.onTouch(ev);

            return super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // ACTION_UP arrives here only when this scroll view handles the gesture itself, for
            // example after a drag; a tap that a child item consumes reports only the DOWN.
            if (null != callBack && event.getAction() == MotionEvent.ACTION_UP)
                callBack.onTouch(event);

            return super.onTouchEvent(event);
        }

        @Override
        public void fling(int velocityY) {
            // The callback can rescale the fling speed before the framework starts the fling.
            super.fling(null != callBack ? callBack.mapFlingVelocity(velocityY) : velocityY);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            // super runs first, so getScrollY already holds the new position when the callback
            // runs.
            super.onScrollChanged(l, t, oldl, oldt);

            if (null != callBack)
                callBack.onScrollChanged2(l, t, oldl, oldt);
        }
    }

    /**
     * Same forwarding as VerticalScrollViewEx, applied to horizontal scrolling and velocityX.
     */
    public static class HorizontalScrollViewEx extends HorizontalScrollView {
        private MyCallBack callBack = null;

        public HorizontalScrollViewEx(Context context) {
            super(context);
        }

        public HorizontalScrollViewEx(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public HorizontalScrollViewEx(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        public void setCallBack(MyCallBack callBack) {
            this.callBack = callBack;
        }

        public void clearCallBack() {
            this.callBack = null;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (null != callBack && ev.getAction() == MotionEvent.ACTION_DOWN)
                callBack.onTouch(ev);

            return super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (null != callBack && event.getAction() == MotionEvent.ACTION_UP)
                callBack.onTouch(event);

            return super.onTouchEvent(event);
        }

        @Override
        public void fling(int velocityX) {
            super.fling(null != callBack ? callBack.mapFlingVelocity(velocityX) : velocityX);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);

            if (null != callBack)
                callBack.onScrollChanged2(l, t, oldl, oldt);
        }
    }

    // 对垂直和水平滚动条响应的回调函数定义
    public interface MyCallBack {
        /**
         * Implemented by ScrollViewCallBackAdapter; both scroll view classes call these methods
         * from their touch, fling and scroll overrides.
         */
        public void onTouch(MotionEvent event);
        /**
         * Passes the new and old offsets on both axes; the receiver picks the axis it needs.
         */
        public void onScrollChanged2(int l, int t, int oldl, int oldt);
        public int  mapFlingVelocity(int velocity);
    }

    /**
     * Reflects the last init call, and is true before init.
     */
    public boolean isVerticalScroll() {
        return vertical;
    }
}

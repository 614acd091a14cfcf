package com.velbevik.show.view;

import android.content.Context;
import android.os.Build;
import android.util.FloatMath;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class MyScroll {

    /**
     * Create a Scroller with the specified interpolator. If the interpolator is null, the default (viskous) interpolator will be used. "Flywheel"
     * behavior will be in effect for apps targeting Honeycomb and newer.
     * 
     * @param context
     *            The context
     * @param interpolator
     *            The interpolator to be used by the scroller
     */
    public MyScroll(Context context, Interpolator interpolator) {
        this(context, interpolator, context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.HONEYCOMB);
    }

    /**
     * Create a Scroller with the specified interpolator. If the interpolator is null, the default (viskous) interpolator will be used.
     */
    public MyScroll(Context context, Interpolator interpolator, boolean flywheel) {
        mFinished = true;
        mInterpolator = interpolator;
        ppi = context.getResources().getDisplayMetrics().density * 160.0f;
        mDeceleration = frictionToDeceleration(ViewConfiguration.getScrollFriction());
       
        mFlywheel = flywheel;

       
    }
    
    public MyScroll(Context context, int horizontal) {
        this(context, null);
        horizontalFlag = horizontal;
    }
    
    
    /**
     * The amount of friction applied to flings. The default value is {@link ViewConfiguration#getScrollFriction}.
     * 
     * @param friction
     *            A scalar dimension-less value representing the coefficient of friction.
     */
    public final void setFriction(float friction) {
        mDeceleration = frictionToDeceleration(friction);
    }

    /**
     * With friction 0.015 on a density 1.0 screen, ppi is 160, giving 386.0878 * 160 * 0.015 ≈
     * 926.6 pixels per second squared.
     */
    private float frictionToDeceleration(float friction) {
        // 386.0878 = earth gravity in inches per second squared
        return 386.0878f * ppi * friction;
    }

  

    public final boolean isFinished() {
        return mFinished;
    }

    /**
     * Force the finished field to a particular value. Contrary to {@link #abortAnimation()}, forcing the animation to finished does NOT cause the
     * scroller to move to the final x and y positions.
     * 
     * @param finished
     *            The new finished value.
     */
    public final void setFinished(boolean finished) {
        mFinished = finished;
    }

    public final int getDuration() {
        return mDuration;
    }

    public final int getCurrX() {
        return mCurrX;
    }

    public final int getCurrY() {
        return mCurrY;
    }

    /**
     * Returns the current velocity.
     * 
     * @return The original velocity less the deceleration. Result may be negative.
     * @see #getDuration()
     * @see #computeScrollOffset()
     */
    public float getCurrVelocity() {
        // Deceleration is in pixels per second squared and timePassed is in milliseconds; the
        // result is only meaningful while a fling is running.
        return mCurrVelocity - mDeceleration * timePassed() / 2000.0f;
    }

    public final int getStartX() {
        return mStartX;
    }

    public final int getStartY() {
        return mStartY;
    }

    public final int getFinalX() {
        return mFinalX;
    }

    public final int getFinalY() {
        return mFinalY;
    }

    /**
     * Call this when you want to know the new location. If it returns true, the animation is not yet finished.
     */
    public boolean computeScrollOffset() {
        if (mFinished) {
            return false;
        }

        // Truncated to int; runs longer than Integer.MAX_VALUE milliseconds would overflow.
        int timePassed = (int) (AnimationUtils.currentAnimationTimeMillis() - mStartTime);

        if (timePassed < mDuration) {
            switch (mMode) {
            case SCROLL_MODE:
                float sc = timePassed * mDurationReciprocal;

                if (mInterpolator == null) sc = viscousFluid(sc);
                else {
                    sc = mInterpolator.getInterpolation(sc);
                }

                mCurrX = mStartX + Math.round(sc * mDeltaX);
                mCurrY = mStartY + Math.round(sc * mDeltaY);
                break;
            case FLING_MODE:
                final float t = (float) timePassed / mDuration;
                // t is below 1 here because timePassed is below mDuration, so index is at most
                // NB_SAMPLES - 1 and index + 1 stays inside SPLINE_POSITION.
                final int index = (int) (NB_SAMPLES * t);
                final float t_inf = (float) index / NB_SAMPLES;
                final float t_sup = (float) (index + 1) / NB_SAMPLES;
                final float d_inf = SPLINE_POSITION[index];
                final float d_sup = SPLINE_POSITION[index + 1];
                // Linear interpolation between neighbouring samples. For example, t = 0.255 gives
                // index 25 and a value halfway between SPLINE_POSITION[25] and
                // SPLINE_POSITION[26].
                float distanceCoef = (t - t_inf) / (t_sup - t_inf) * (d_sup - d_inf) + d_inf;
                //根据水平还是垂直动画进行不同的参数设置和范围限定
                if(horizontalFlag == HORIZONTAL_MODE){
	                // In horizontal mode only X moves; mCurrY keeps its previous value.
	                mCurrX = mStartX + Math.round(distanceCoef * (mFinalX - mStartX));
	                // Scroll back when passing mMinX or mMaxX
	                if (mCurrX < mMinX) {
	                	// Crossing a bound turns the fling into a scroll back to that bound over
	                	// half the remaining time. A scroll lasting 0 ms gives an infinite
	                	// reciprocal and is finished on the next call.
	                	startScrollWithDuration(mCurrX, 0, mMinX-mCurrX,0, (mDuration-timePassed)/2);
	                }
	                if (mCurrX > mMaxX) {
	                	startScrollWithDuration(mCurrX, 0, mMaxX-mCurrX,0, (mDuration-timePassed)/2);
	                }
	
	                if (mCurrX == mFinalX) {
	                    mFinished = true;
	                }
	
	                break;
                }
                else {
	                mCurrY = mStartY + Math.round(distanceCoef * (mFinalY - mStartY));
	                // Scroll back when passing mMinY or mMaxY
	                if (mCurrY < mMinY) {
	                	startScrollWithDuration(0,mCurrY, 0, mMinY-mCurrY, (mDuration-timePassed)/2);
	                }
	                if (mCurrY > mMaxY) {
	                	startScrollWithDuration(0, mCurrY, 0,mMaxY-mCurrY, (mDuration-timePassed)/2);
	                }
	
	                if (mCurrY == mFinalY) {
	                    mFinished = true;
	                }
	
	                break;
                
                }
            }
        } else {
        	   // Once the duration has elapsed, both axes snap to their final positions. This call
        	   // still returns true so the caller draws that last frame.
        	   mCurrX = mFinalX;
               mCurrY = mFinalY;
               mFinished = true;
        }
        return true;
    }

    /**
     * 如果开始滚回到开始坐标，mStartX，mStartY为需回滚的开始坐标
     */
    public void startScroll(int startX, int startY, int dx, int dy) {
    	startScrollWithDuration(startX, startY,dx,dy,DEFAULT_DURATION);
       
    }
    /**
     * 如果开始滚回到开始坐标，mStartX，mStartY为需回滚的开始坐标
     * @param duration ms
     */
    public void startScrollWithDuration(int startX, int startY, int dx, int dy, int duration) {
        mMode = SCROLL_MODE;
        mFinished = false;
        mDuration = duration;
        mStartTime = AnimationUtils.currentAnimationTimeMillis();
        mStartX = startX;
        mStartY = startY;
        mFinalX = startX + dx;
        mFinalY = startY + dy;
        mDeltaX = dx;
        mDeltaY = dy;
        // A duration of 0 makes this Infinity. The time check above then goes straight to the
        // final position before it is used.
        mDurationReciprocal = 1.0f / mDuration;
    }

    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        // Continue a fling in progress
    	if(horizontalFlag==HORIZONTAL_MODE){
	        // While a fling is running in the same direction, the old velocity is added to the new
	        // one so repeated flings accelerate.
	        if (mFlywheel && !mFinished) {
	            float oldVel = getCurrVelocity();
	
	            float dx = (mFinalX - mStartX);
	            // dx / sqrt(dx*dx) is the sign of dx. If dx is 0 this is NaN, the signums differ,
	            // and no velocity is added.
	            float oldVelocityX = oldVel * (dx / FloatMath.sqrt(dx * dx));
	            if (Math.signum(velocityX) == Math.signum(oldVelocityX)) {
	            	velocityX += oldVelocityX;
	            }
	        }
	
	        mMode = FLING_MODE;
	        mFinished = false;
	
	        float velocity = FloatMath.sqrt(velocityX * velocityX);
	        mCurrVelocity = velocity;
	        // A zero velocity gives log(0) = -Infinity. The duration and total distance then
	        // become 0, and the final position equals startX.
	        double l = Math.log(INFLEXION * velocity / FLING_DECELERATION);
	        // Duration in milliseconds from the spline deceleration model, d = 1000 * exp(l /
	        // (rate - 1)). rate is about 2.73, so the duration grows with velocity.
	        mDuration = (int) (1000.0 * Math.exp(l / (DECELERATION_RATE - 1.0)));
	        mStartTime = AnimationUtils.currentAnimationTimeMillis();
	        mStartX = startX;
	        float coeffX = velocity == 0 ? 1.0f : velocityX / velocity;
	
	        // Total distance equals FLING_DECELERATION * exp(l * rate / (rate - 1)). Larger
	        // velocities give superlinearly longer flings.
	        int totalDistance = (int) (Math.exp(l * (DECELERATION_RATE / (DECELERATION_RATE - 1.0))) * FLING_DECELERATION);
	
	        mMinX = minX;
	        mMaxX = maxX;
	
	        // The min and max bounds are not applied here; computeScrollOffset enforces them while
	        // the animation runs.
	        mFinalX = startX + Math.round(coeffX * totalDistance);
    	}
    	else {
	    	if (mFlywheel && !mFinished) {
	            float oldVel = getCurrVelocity();
	
	            float dy = (mFinalY - mStartY);
	            float oldVelocityY = oldVel * (dy / FloatMath.sqrt(dy * dy));
	            if (Math.signum(velocityY) == Math.signum(oldVelocityY)){
	            	velocityY += oldVelocityY;
	            }
	        }
	
	        mMode = FLING_MODE;
	        mFinished = false;
	
	        float velocity = FloatMath.sqrt(velocityY * velocityY);
	        mCurrVelocity = velocity;
	        double l = Math.log(INFLEXION * velocity / FLING_DECELERATION);
	        mDuration = (int) (1000.0 * Math.exp(l / (DECELERATION_RATE - 1.0)));
	        mStartTime = AnimationUtils.currentAnimationTimeMillis();
	        mStartY=startY;
	        float coeffY = velocity == 0 ? 1.0f : velocityY / velocity;
	
	        int totalDistance = (int) (Math.exp(l * (DECELERATION_RATE / (DECELERATION_RATE - 1.0))) * FLING_DECELERATION);
	
	        mMinY = minY;
	        mMaxY = maxY;
	
	        mFinalY = startY + Math.round(coeffY * totalDistance);
    	}
    	
    	
    }

    /**
     * Maps scroll progress 0..1 to eased progress. Below 1 after scaling the curve is exponential;
     * above it, it approaches 1 asymptotically.
     */
    static float viscousFluid(float x) {
        x *= VISCOUS_FLUID_SCALE;
        if (x < 1.0f) {
            x -= (1.0f - (float) Math.exp(-x));
        } else {
            float start = 0.36787945f;// 1/e
            x = 1.0f - (float) Math.exp(1.0f - x);
            x = start + x * (1.0f - start);
        }
        x *= VISCOUS_FLUID_NORMALIZE;
        return x;
    }

    /**
     * Stops the animation. Contrary to
     * {@link #setFinished(boolean)}, aborting the animating cause the scroller to move to the final x and y position
     * 
     * @see #setFinished(boolean)
     */
    public void abortAnimation() {
        mCurrX = mFinalX;
        mCurrY = mFinalY;
        mFinished = true;
    }

    /**
     * Extend the scroll animation. This allows a running animation to scroll further and longer, when used with
     * {@link #setFinalX(int)} or {@link #setFinalY(int)}.
     * 
     * @param extend
     *            Additional time to scroll in milliseconds.
     * @see #setFinalX(int)
     * @see #setFinalY(int)
     */
    public void extendDuration(int extend) {
        // The duration is measured from the original start time, so the new end lies extend
        // milliseconds after now.
        int passed = timePassed();
        mDuration = passed + extend;
        mDurationReciprocal = 1.0f / mDuration;
        mFinished = false;
    }

    /**
     * Returns the time elapsed since the beginning of the scrolling.
     * 
     * @return The elapsed time in milliseconds.
     */
    public int timePassed() {
        return (int) (AnimationUtils.currentAnimationTimeMillis() - mStartTime);
    }
    
    /**
     * Modify the final x position of the current scroll.
     * 
     * @param fx
     *            modified x position
     */
    public void setFinalX(int fx) {
        mFinalX = fx;
        mDeltaX = mFinalX - mStartX;
        mFinished = false;
    }

    /**
     * Modify the final y position of the current scroll.
     * 
     * @param fy
     *            modified y position
     */
    public void setFinalY(int fy) {
        mFinalY = fy;
        mDeltaY = mFinalY - mStartY;
        mFinished = false;
    }

    /**
     * @return {@code true} if the scroll is moving with a given velocity.
     */
    public boolean isScrollingInDirection(float xvel, float yvel) {
        return !mFinished && Math.signum(xvel) == Math.signum(mFinalX - mStartX) && Math.signum(yvel) == Math.signum(mFinalY - mStartY);
    }

    private static final int DEFAULT_DURATION = 250;
    private static final int SCROLL_MODE = 0;
    private static final int FLING_MODE = 1;
    
    private int horizontalFlag = 0;	//默认水平滚动
    private static final int HORIZONTAL_MODE = 0;
    private static final int VERTICAL_MODE = 1;
   

    /**
     * ln(0.75) / ln(0.9) ≈ 2.73; this exponent shapes both the fling duration and the distance
     * formulas.
     */
    private static float DECELERATION_RATE = (float) (Math.log(0.75) / Math.log(0.9));
    private static float FLING_DECELERATION = 100.0f;
    private static float INFLEXION = 0.5f;
    private static float P2 = 1.0f - INFLEXION;

    private static final int NB_SAMPLES = 100;
    private static final float[] SPLINE_POSITION = new float[NB_SAMPLES + 1];
    

    static {
        // x_min is not reset between samples. alpha increases with i, so each bisection can start
        // from the previous solution.
        float x_min = 0.0f;
        for (int i = 0; i <= NB_SAMPLES; i++) {
            final float alpha = (float) i / NB_SAMPLES;

            float x_max = 1.0f;
            float x, tx, coef;
            while (true) {
                // Bisects for the curve parameter x at which the time component tx equals alpha,
                // to within 1e-5.
                x = x_min + (x_max - x_min) / 2.0f;
                coef = 3.0f * x * (1.0f - x);
                tx = coef * ((1.0f - x) * INFLEXION + x * P2) + x * x * x;
                final float error = tx-alpha;
                if (Math.abs(error) < 1E-5) break;
                if (error > 0) x_max = x;
                else
                    x_min = x;
            }
            // Stores the position component of the curve at that parameter.
            SPLINE_POSITION[i] = x * x * x + coef;
        }
        // Forces the end point to exactly 1 so a fling ends on its computed final position.
        SPLINE_POSITION[NB_SAMPLES] = 1.0f;
    }

    private float mDeceleration; // 阻尼
    private final float ppi; // densityDpi
    private float mDurationReciprocal; // 持续时间倒数
    private float mDeltaX;               // X总移动距离
    private float mDeltaY;               // Y总移动距离
    private boolean mFinished;           // 是否完成
    private boolean mFlywheel;           // 是否加速
    private Interpolator mInterpolator;

    private int mCurrX;             // 当前的X坐标值
    private int mCurrY;             // 当前的Y坐标值
    private int mDuration;          // 持续时间
    private float mCurrVelocity;    // fling的初始速度
    private int mFinalX;            // 最终的X坐标值，为开始坐标与总移动距离之和：mFinalX = mStartX + mDeltaX
    private int mFinalY;            // 最终的Y坐标值，为开始坐标与总移动距离之和：mFinalY = mStartY + mDeltaY
    private int mMinX;              // 允许的最小X值
    private int mMaxX;              // 允许的最大X值
    private int mMinY;              // 允许的最小Y值
    private int mMaxY;              // 允许的最大Y值
    private int mStartX;            // 开始的X坐标值
    private int mStartY;            // 开始的Y坐标值
    private long mStartTime;        // 开始fling的时间
    private int mMode;              // SCROLL_MODE：普通滚动模式；FLING_MODE：fling模型

    private int flag = 0;

    private static float VISCOUS_FLUID_SCALE = 10.0f;

    private static float VISCOUS_FLUID_NORMALIZE;

    static {

        // must be set to 1.0 before calling viscousFluid()
        VISCOUS_FLUID_NORMALIZE = 1.0f;
        // viscousFluid reads VISCOUS_FLUID_NORMALIZE, so it must be 1 during this call; the result
        // makes viscousFluid(1) equal 1.
        VISCOUS_FLUID_NORMALIZE = 1.0f / viscousFluid(1.0f);
    }

}

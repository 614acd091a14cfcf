package com.velbevik.show.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.velbevik.show.R;

import java.lang.ref.WeakReference;

public class HandFaceView  extends View {
	
	private static final int STATE_UNINITIALIZED = 4096;
	private static final int STATE_IDLE = 4097;
	private static final int STATE_DRAGGING = 4098;
	private static final int STATE_SCALING = 4099;
	private static final int STATE_POINT_DRAG = 4100;
	private static final int STATE_ANIMATING = 4101;
	private static final int STATE_FLING = 4102;
	public static final int REGION_FACE = 0;
	private static final int MSG_ANIMATE_TRANSLATE = 1;
	private static final int MSG_ANIMATE_FLING = 2;
	private static final int MSG_ANIMATE_ZOOM = 3;
	private static final float FLING_MIN_VELOCITY = 300.0F;
	private static final float FLING_MAX_VELOCITY = 3000.0F;
	public static final int REGION_LEFT_EYE = 1;
	public static final int REGION_RIGHT_EYE = 2;
	public static final int REGION_NOSE = 3;
	public static final int REGION_MOUTH = 4;
	private static final float DEFAULT_MAX_SCALE = 6.0F;
	private static final String TAG = HandFaceView.class.getSimpleName();
	private FacePoint detectPoints[];
	private Context context;
	private OnPointSelectListener pointSelectListener;
	private int backgroundColor;
	private Bitmap backgroundBitmap;
	private boolean needFitInImage;
	private boolean showMagnifier;
	private float fitScale;
	private float minScale;
	private float maxScale;
	private Bitmap faceBitmap;
	private float currentScale;
	private RectF imageRect;
	private RectF targetRect;
	private boolean showPoints;
	private boolean hasPoints;
	private int selectedIndex;
	private Bitmap pointBitmap;
	private Bitmap mouthBitmap;
	private Bitmap selectedPointBitmap;
	private float eyeHalfWidth;
	private float selectedHalfWidth;
	private float mouthHalfWidth;
	private float mouthHalfHeight;
	private RectF faceRect;
	private RectF leftEyeRect;
	private RectF rightEyeRect;
	private RectF noseRect;
	private RectF mouthRect;
	private float viewWidth;
	private float viewHeight;
	private float screenOffsetX;
	private float screenOffsetY;
	private float imageWidth;
	private float imageHeight;
	private Handler handler;
	private int state;
	private boolean canScrollX;
	private boolean canScrollY;
	private float speedDivisor;
	private float bounceDx;
	private float bounceDy;
	private float appliedOffsetX;
	private float appliedOffsetY;
	private long animStartTime;
	private long animDuration;
	private float startScale;
	private float scaleDelta;
	private float targetScale;
	private float flingVelX;
	private float flingVelY;
	private float pivotX;
	private float pivotY;
	private boolean needNotify;
	private boolean showMagnifierFlag;
	private Paint magnifierPaint;
	private Bitmap magnifierFrame;
	private Bitmap magnifierBitmap;
	private int magnifierRadius;
	private Rect magnifierSrcRect;
	private Rect magnifierDestRect;
	private float lastTouchX;
	private float lastTouchY;
	private float curTouchX;
	private float curTouchY;
	private float downTouchX;
	private float downTouchY;
	private float pointX;
	private float pointY;
	private boolean gestureEnabled;
	
	public HandFaceView(Context context)
	{
		super(context);
		pointSelectListener = null;
		backgroundColor = -16777216;
		backgroundBitmap = null;
		needFitInImage = false;
		showMagnifier = true;
		fitScale = 1.0F;
		minScale = 1.0F;
		maxScale = DEFAULT_MAX_SCALE;
		faceBitmap = null;
		currentScale = 1.0F;
		imageRect = new RectF();
		targetRect = new RectF();
		showPoints = false;
		hasPoints = false;
		selectedIndex = -1;
		pointBitmap = null;
		mouthBitmap = null;
		selectedPointBitmap = null;
		faceRect = new RectF();
		leftEyeRect = new RectF();
		rightEyeRect = new RectF();
		noseRect = new RectF();
		mouthRect = new RectF();
		state = STATE_UNINITIALIZED;
		canScrollX = true;
		canScrollY = true;
		speedDivisor = 2.0F;
		appliedOffsetX = 0.0F;
		appliedOffsetY = 0.0F;
		flingVelX = 0.0F;
		flingVelY = 0.0F;
		needNotify = true;
		showMagnifierFlag = false;
		magnifierPaint = null;
		magnifierFrame = null;
		magnifierBitmap = null;
		magnifierRadius = 0;
		magnifierSrcRect = null;
		magnifierDestRect = null;
		lastTouchX = 0.0F;
		lastTouchY = 0.0F;
		curTouchX = 0.0F;
		curTouchY = 0.0F;
		downTouchX = 0.0F;
		downTouchY = 0.0F;
		pointX = 0.0F;
		pointY = 0.0F;
		gestureEnabled = true;
		this.context = context;
	}
	
	public void setOnPointSelectListener(OnPointSelectListener l)
	{
		pointSelectListener = l;
	}
	
	public HandFaceView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	public HandFaceView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		pointSelectListener = null;
		backgroundColor = -16777216;
		backgroundBitmap = null;
		needFitInImage = false;
		showMagnifier = true;
		fitScale = 1.0F;
		minScale = 1.0F;
		maxScale = DEFAULT_MAX_SCALE;
		faceBitmap = null;
		currentScale = 1.0F;
		imageRect = new RectF();
		targetRect = new RectF();
		showPoints = false;
		hasPoints = false;
		selectedIndex = -1;
		pointBitmap = null;
		mouthBitmap = null;
		selectedPointBitmap = null;
		faceRect = new RectF();
		leftEyeRect = new RectF();
		rightEyeRect = new RectF();
		noseRect = new RectF();
		mouthRect = new RectF();
		state = STATE_UNINITIALIZED;
		canScrollX = true;
		canScrollY = true;
		speedDivisor = 2.0F;
		appliedOffsetX = 0.0F;
		appliedOffsetY = 0.0F;
		flingVelX = 0.0F;
		flingVelY = 0.0F;
		needNotify = true;
		showMagnifierFlag = false;
		magnifierPaint = null;
		magnifierFrame = null;
		magnifierBitmap = null;
		magnifierRadius = 0;
		magnifierSrcRect = null;
		magnifierDestRect = null;
		lastTouchX = 0.0F;
		lastTouchY = 0.0F;
		curTouchX = 0.0F;
		curTouchY = 0.0F;
		downTouchX = 0.0F;
		downTouchY = 0.0F;
		pointX = 0.0F;
		pointY = 0.0F;
		gestureEnabled = true;
		this.context = context;
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FaceView, defStyle, 0);
		backgroundColor = array.getColor(0, -16777216);
		int resid = array.getResourceId(3, -1);
		if(-1 != resid)
		{
			BitmapDrawable bd = (BitmapDrawable)context.getResources().getDrawable(resid);
			backgroundBitmap = bd.getBitmap();
		}
		needFitInImage = array.getBoolean(1, true);
		showMagnifier = array.getBoolean(2, true);
		array.recycle();
	}
	
	/**
	 * After this call handler is null. The next scheduleAnimation call creates a new one.
	 */
	public void stopAnimation()
	{
		if(handler != null)
		{
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}
	
	public void setFaceBitmap(Bitmap bmp)
	{
		faceBitmap = bmp;
		invalidate();
	}
	
	/**
	 * Points are labelled by index: 0 is the left eye, 1 the right eye, and every later one the
	 * mouth. Drawing uses the same split, treating index < 2 as an eye and the rest as the mouth.
	 * A null array leaves any earlier points in place.
	 */
	public void setDecetePoint(Point points[])
	{
		if(points == null)
			return;
		int size = points.length;
		detectPoints = new FacePoint[size];
		for(int i = 0; i < size; i++)
		{
			detectPoints[i] = new FacePoint();
			detectPoints[i].imagePoint = new PointF();
			detectPoints[i].screenPoint = new PointF();
			detectPoints[i].imagePoint.x = points[i].x;
			detectPoints[i].imagePoint.y = points[i].y;
			detectPoints[i].visible = true;
			if(i == 0)
				detectPoints[i].label = getResources().getString(R.string.left_eye);
			else
			if(1 == i)
				detectPoints[i].label = getResources().getString(R.string.right_eye);
			else
				detectPoints[i].label = getResources().getString(R.string.mouth);
		}
		// The regions that the zoom frames, in image coordinates: a box as wide as the eyes are
		// apart round each eye and the mouth, the nose between them, and the face round all three.
		if(size > 2)
		{
			float d = Math.abs(points[1].x - points[0].x);
			leftEyeRect.set(points[0].x - d / 2.0F, points[0].y - d / 4.0F, points[0].x + d / 2.0F, points[0].y + d / 4.0F);
			rightEyeRect.set(points[1].x - d / 2.0F, points[1].y - d / 4.0F, points[1].x + d / 2.0F, points[1].y + d / 4.0F);
			mouthRect.set(points[2].x - d / 2.0F, points[2].y - d / 4.0F, points[2].x + d / 2.0F, points[2].y + d / 4.0F);
			noseRect.set(leftEyeRect.centerX(), leftEyeRect.bottom, rightEyeRect.centerX(), mouthRect.top);
			faceRect.set(leftEyeRect.left - d / 2.0F, Math.min(points[0].y, points[1].y) - d, rightEyeRect.right + d / 2.0F, mouthRect.bottom + d / 2.0F);
		}

		hasPoints = true;
		updatePointPositions();
		invalidate();
	}
	
	public Point[] getDetectPoint()
	{
		if(detectPoints == null || !hasPoints)
			return null;
		Point points[] = new Point[detectPoints.length];
		for(int i = 0; i < detectPoints.length; i++)
		{
			points[i] = new Point();
			points[i].x = (int)detectPoints[i].imagePoint.x;
			points[i].y = (int)detectPoints[i].imagePoint.y;
		}

		return points;
	}
	
	public void enableNotify()
	{
		needNotify = true;
	}
	
	@Override
	protected void onDraw(Canvas c)
	{
		// The first draw with a live bitmap performs the layout, because getWidth/getHeight and
		// the screen location are only meaningful once the view is laid out.
		if(faceBitmap != null && !faceBitmap.isRecycled() && state == STATE_UNINITIALIZED)
		{
			initImageLayout();
			ensureHandler();
		}
		c.save();
		if(backgroundBitmap != null)
		{
			Rect r = new Rect();
			r.left = 0;
			r.right = (int)viewWidth;
			r.top = 0;
			r.bottom = (int)viewHeight;
			c.drawBitmap(backgroundBitmap, null, r, null);
		} else
		{
			c.drawColor(backgroundColor);
		}
		// In the uninitialized state only the background is drawn. This covers a null bitmap or
		// one recycled before the first layout.
		if(state != STATE_UNINITIALIZED && faceBitmap != null)
		{
			c.drawBitmap(faceBitmap, null, imageRect, null);
			if(showPoints)
				drawDetectPoints(c);
		}
		if(showMagnifierFlag && magnifierBitmap != null)
		{
			c.drawBitmap(makeCircularBitmap(magnifierBitmap), null, magnifierDestRect, magnifierPaint);
			c.drawBitmap(magnifierFrame, null, magnifierDestRect, magnifierPaint);
		}
		c.restore();
	}
	
	private void drawDetectPoints(Canvas c)
	{
		for(int i = 0; i < detectPoints.length; i++)
		{
			if(i != selectedIndex)
			{
				float drawX = detectPoints[i].screenPoint.x;
				float drawY = detectPoints[i].screenPoint.y;
				float dstX;
				float dstY;
				if(i < 2)
				{
					dstX = drawX - eyeHalfWidth;
					dstY = drawY - eyeHalfWidth;
					c.drawBitmap(pointBitmap, dstX, dstY, null);
				} else
				{
					dstX = drawX - mouthHalfWidth;
					dstY = drawY - mouthHalfHeight;
					c.drawBitmap(mouthBitmap, dstX, dstY, null);
				}
				if(detectPoints[i].visible)
				{
					int textSize = context.getResources().getDimensionPixelSize(R.dimen.manul_point_textsize);
					Paint pt = new Paint();
					pt.setTextSize(textSize);
					pt.setColor(getResources().getColor(R.color.white));
					pt.setShadowLayer(7.000000F, 3.000000F, 3.000000F, getResources().getColor(R.color.black));
					float dx = pt.measureText(detectPoints[i].label);
					float tx;
					float ty;
					if(i < 2)
					{
						tx = drawX - dx / 2.0F;
						ty = drawY + eyeHalfWidth * 2.0F + 15.000000F;
					} else
					{
						tx = drawX - dx / 2.0F;
						ty = drawY + eyeHalfWidth * 2.0F + 10.000000F;
					}
					c.drawText(detectPoints[i].label, tx, ty, pt);
				}
			} else
			if(selectedIndex != -1)
			{
				if(i < 2)
				{
					float sdstX = detectPoints[selectedIndex].screenPoint.x - selectedHalfWidth;
					float sdstY = detectPoints[selectedIndex].screenPoint.y - selectedHalfWidth;
					c.drawBitmap(selectedPointBitmap, sdstX, sdstY, null);
				} else
				{
					float mdstX = detectPoints[selectedIndex].screenPoint.x - mouthHalfWidth;
					float mdstY = detectPoints[selectedIndex].screenPoint.y - mouthHalfHeight;
					c.drawBitmap(mouthBitmap, mdstX, mdstY, null);
				}
				// After a point has been selected, its label stays hidden on later draws, even
				// once it is deselected.
				detectPoints[i].visible = false;
			}
		}

	}
	
	private void initImageLayout()
	{
		if(state == STATE_UNINITIALIZED && faceBitmap != null)
		{
			imageWidth = faceBitmap.getWidth();
			imageHeight = faceBitmap.getHeight();
			viewWidth = getWidth();
			viewHeight = getHeight();
			int pos[] = new int[2];
			getLocationOnScreen(pos);
			screenOffsetX = pos[0];
			screenOffsetY = pos[1];
			fitScale = computeFitScale(faceBitmap, true);
			minScale = computeFitScale(faceBitmap, false);
			if(needFitInImage)
				currentScale = fitScale;
			else
				currentScale = minScale;
			// With points present, the initial scale frames faceRect through computeMinScaleFor,
			// overriding the fit or min choice made just above. The rect is then shifted so the
			// face centre sits near the view centre.
			if(hasPoints)
			{
				updatePointPositions();
				currentScale = computeMinScaleFor(faceRect);
				imageRect.left = viewWidth / 2.0F - imageWidth / 2.0F * currentScale;
				imageRect.top = viewHeight / 2.0F - imageHeight / 2.0F * currentScale;
				imageRect.right = imageRect.left + imageWidth * currentScale;
				imageRect.bottom = imageRect.top + imageHeight * currentScale;
				float cx = imageToScreenX(faceRect.centerX());
				float cy = imageToScreenY(faceRect.centerY());
				float centerPoint[] = new float[2];
				computeCenteringOffset(imageRect, currentScale, cx, cy, viewWidth / 2.0F, viewHeight / 2.0F, centerPoint);
				imageRect.left += centerPoint[0];
				imageRect.top += centerPoint[1];
				imageRect.right += centerPoint[0];
				imageRect.bottom += centerPoint[1];
			} else
			{
				imageRect.left = viewWidth / 2.0F - imageWidth / 2.0F * currentScale;
				imageRect.top = viewHeight / 2.0F - imageHeight / 2.0F * currentScale;
				imageRect.right = imageRect.left + imageWidth * currentScale;
				imageRect.bottom = imageRect.top + imageHeight * currentScale;
			}
			if(showMagnifier)
			{
				initMagnifier();
				pointBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.point);
				selectedPointBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.point);
				mouthBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mouthpoint);
				eyeHalfWidth = pointBitmap.getWidth() / 2.0F;
				selectedHalfWidth = selectedPointBitmap.getWidth() / 2.0F;
				mouthHalfWidth = mouthBitmap.getWidth() / 2.0F;
				mouthHalfHeight = mouthBitmap.getHeight() / 2.0F;
			}
			state = STATE_IDLE;
		}
	}
	
	public void onDown(float x, float y)
	{
		if(!gestureEnabled)
			;
	}
	
	public boolean onPointerEvent(int type, float x, float y)
	{
		if(gestureEnabled && showMagnifier)
		{
			if(type == 0)
			{
				if(state == STATE_IDLE && showPoints)
				{
					x = clampX(x);
					y = clampY(y);
					selectedIndex = nearestPointIndex(x, y);
					if(selectedIndex != -1)
					{
						if(pointSelectListener != null)
							pointSelectListener.onPointSelected(selectedIndex);
						pointX = detectPoints[selectedIndex].screenPoint.x;
						pointY = detectPoints[selectedIndex].screenPoint.y;
						magnifierBitmap = createMagnifierBitmap(pointX, pointY, faceBitmap);
						magnifierDestRect.left = (int)(pointX - magnifierRadius);
						magnifierDestRect.right = (int)(pointX + magnifierRadius);
						// The lens is placed above the finger, with its bottom 0.3 radius above
						// the touch point, so the finger does not hide it.
						magnifierDestRect.top = (int)(pointY - magnifierRadius * 2 - magnifierRadius * 0.3);
						magnifierDestRect.bottom = (int)(pointY - magnifierRadius * 0.3);
						showMagnifierFlag = true;
						if(needNotify)
						{
							if(pointSelectListener != null)
								pointSelectListener.onMoveStart();
							needNotify = false;
						}
						state = STATE_POINT_DRAG;
						invalidate();
						lastTouchX = x;
						lastTouchY = y;
						downTouchX = x;
						downTouchY = y;
					}
				}
			} else
			if(1 == type)
			{
				if(state == STATE_POINT_DRAG)
				{
					x = clampX(x);
					y = clampY(y);
					curTouchX = x;
					curTouchY = y;
					// The point moves by the finger's delta, not to the finger's position, so
					// grabbing a point off-centre does not make it jump.
					pointX += curTouchX - lastTouchX;
					pointY += curTouchY - lastTouchY;
					magnifierBitmap = createMagnifierBitmap(pointX, pointY, faceBitmap);
					magnifierDestRect.left = (int)(pointX - magnifierRadius);
					magnifierDestRect.right = (int)(pointX + magnifierRadius);
					magnifierDestRect.top = (int)(pointY - magnifierRadius * 2 - magnifierRadius * 0.3);
					magnifierDestRect.bottom = (int)(pointY - magnifierRadius * 0.3);
					showMagnifierFlag = true;
					if(needNotify)
					{
						if(pointSelectListener != null)
							pointSelectListener.onMoveStart();
						needNotify = false;
					}
					// Converts the dragged screen position back into image space, then re-derives
					// the screen positions from it. Screen points therefore stay the clamped image
					// of the stored image point.
					setPointFromScreen(selectedIndex, pointX, pointY);
					updatePointPositions();
					invalidate();
					lastTouchX = x;
					lastTouchY = y;
				}
			} else
			if(state == STATE_POINT_DRAG)
			{
				x = clampX(x);
				y = clampY(y);
				showMagnifierFlag = false;
				state = STATE_IDLE;
				updatePointPositions();
				selectedIndex = -1;
				if(pointSelectListener != null)
				{
					// onPointsChanged fires only if the finger moved between down and the last
					// move. curTouchX/Y hold the last move of this or an earlier drag, because
					// they are not reset on down.
					if(curTouchX - downTouchX != 0.0F || curTouchY - downTouchY != 0.0F)
						pointSelectListener.onPointsChanged(getDetectPoint());
					pointSelectListener.onMoveEnd();
				}
				invalidate();
			}
			return true;
		} else
		{
			return false;
		}
	}
	
	public boolean onScrollBegin(float x1, float y1, float x2, float y2, float dx, float dy)
	{
		if(!gestureEnabled)
		{
			return false;
		} else
		{
			if(state == STATE_IDLE)
			{
				state = STATE_DRAGGING;
				canScrollX = true;
				canScrollY = true;
				if(imageRect.width() <= viewWidth)
					canScrollX = false;
				if(imageRect.height() <= viewHeight)
					canScrollY = false;
			}
			return true;
		}
	}
	
	public boolean onScroll(float x1, float y1, float x2, float y2, float distanceX, float distanceY)
	{
		if(gestureEnabled && currentScale != fitScale)
		{
			if(state == STATE_DRAGGING)
			{
				imageRect.left = imageRect.left - distanceX;
				imageRect.right = imageRect.left + imageWidth * currentScale;
				imageRect.top = imageRect.top - distanceY;
				imageRect.bottom = imageRect.top + imageHeight * currentScale;
				updatePointPositions();
				invalidate();
			}
			return true;
		} else
		{
			return false;
		}
	}
	
	public void onScrollEnd(float x1, float y1, float x2, float y2, float distanceX, float distanceY)
	{
		if(gestureEnabled && state == STATE_DRAGGING)
		{
			targetRect = clampToBounds(imageRect);
			bounceDx = targetRect.left - imageRect.left;
			bounceDy = targetRect.top - imageRect.top;
			if(bounceDx == 0.0F && bounceDy == 0.0F)
			{
				state = STATE_IDLE;
			} else
			{
				state = STATE_ANIMATING;
				// Duration in ms is the bounce distance divided by speedDivisor. For example, a
				// 200 px bounce with speedDivisor 2 gives 100 ms. A distance under speedDivisor px
				// truncates to 0 ms, and the first frame then snaps straight to targetRect.
				animDuration = (long)(Math.sqrt(bounceDx * bounceDx + bounceDy * bounceDy) / (double)speedDivisor);
				scheduleAnimation(1);
			}
		}
	}
	
	public boolean onFling(float vx, float vy)
	{
		if(gestureEnabled && state == STATE_DRAGGING)
		{
			state = STATE_FLING;
			boolean rightFling = vx > 0.0F;
			boolean downFling = vy > 0.0F;
			// Velocities below FLING_MIN_VELOCITY, or on an axis that cannot scroll, are ignored.
			// Only speeds above FLING_MAX_VELOCITY set a fling distance, fixed at 3000 / 5 = 600
			// px and cut short so the image edge stops at the view edge.
			boolean canFlingX = (double)Math.abs(vx) >= 300D && canScrollX;
			boolean canFlingY = (double)Math.abs(vy) >= 300D && canScrollY;
			if(canFlingX && (double)Math.abs(vx) > 3000D)
				if(rightFling)
				{
					flingVelX = 3000F / 5F;
					if(imageRect.left + flingVelX > 0.0F)
						flingVelX = -imageRect.left;
				} else
				{
					flingVelX = -3000F / 5F;
					if(imageRect.right + flingVelX < viewWidth)
						flingVelX = viewWidth - imageRect.right;
				}
			if(canFlingY && (double)Math.abs(vy) > 3000D)
				if(downFling)
				{
					flingVelY = 3000F / 5F;
					if(imageRect.top + flingVelY > 0.0F)
						flingVelY = -imageRect.top;
				} else
				{
					flingVelY = -3000F / 5F;
					if(imageRect.bottom + flingVelY < viewHeight)
						flingVelY = viewHeight - imageRect.bottom;
				}
			// flingVelX/Y are reset to 0 only when a fling animation finishes, so this test relies
			// on that reset having happened before the next fling.
			if(flingVelX == 0.0F && flingVelY == 0.0F)
			{
				state = STATE_DRAGGING;
			} else
			{
				state = STATE_ANIMATING;
				// Twice the divisor of the bounce: a 600 px fling with speedDivisor 2 runs 150 ms.
				animDuration = (long)(Math.sqrt(flingVelX * flingVelX + flingVelY * flingVelY) / (double)(speedDivisor * 2.0F));
				scheduleAnimation(2);
			}
		}
		return false;
	}
	
	public boolean onSingleTap(float x, float y)
	{
		if(gestureEnabled)
			;
		return false;
	}
	
	public void showDetectPoints()
	{
		if((state == STATE_IDLE || state == STATE_ANIMATING) && hasPoints && !showPoints)
		{
			showPoints = true;
			updatePointPositions();
			invalidate();
		}
	}
	
	public void hideDetectPoints()
	{
		if((state == STATE_IDLE || state == STATE_ANIMATING) && hasPoints && showPoints)
		{
			showPoints = false;
			invalidate();
		}
	}
	
	public boolean isShowingPoints()
	{
		return showPoints;
	}
	
	public boolean onLongPress(float x, float y)
	{
		if(gestureEnabled)
			;
		return false;
	}
	
	public boolean onDoubleTap(float x, float y)
	{
		// Does nothing when the current scale equals fitScale exactly.
		if(gestureEnabled && currentScale != fitScale && state == STATE_IDLE)
			if(showMagnifier)
			{
				float toScale;
				if(currentScale <= fitScale)
				{
					toScale = computeMinScaleFor(faceRect);
					if(toScale < minScale)
						toScale = minScale;
					x = imageToScreenX(faceRect.centerX());
					y = imageToScreenY(faceRect.centerY());
				} else
				{
					toScale = fitScale;
				}
				animateScaleTo(x, y, currentScale, toScale, viewWidth / 2.0F, viewHeight / 2.0F);
			} else
			{
				float toScale = currentScale <= fitScale ? minScale : fitScale;
				animateScaleTo(x, y, currentScale, toScale, x, y);
			}
		return false;
	}
	
	public boolean onScale(int x1, int y1, int x2, int y2, float ratio, double angle)
	{
		if(!gestureEnabled)
			return false;
		// The scale is applied freely during the pinch, beyond the limits. onScaleEnd animates it
		// back inside [fitScale, maxScale].
		currentScale *= ratio;
		float centX = (x1 + x2) / 2.0F;
		float centY = (y1 + y2) / 2.0F;
		float w = imageRect.width();
		float h = imageRect.height();
		float newW = imageWidth * currentScale;
		float newH = imageHeight * currentScale;
		float xR = (centX - imageRect.left) / w;
		float yR = (centY - imageRect.top) / h;
		imageRect.left = centX - xR * newW;
		imageRect.top = centY - yR * newH;
		imageRect.right = imageRect.left + newW;
		imageRect.bottom = imageRect.top + newH;
		updatePointPositions();
		invalidate();
		return true;
	}
	
	public boolean onScaleStart(int x1, int y1, int x2, int y2)
	{
		if(!gestureEnabled)
			return false;
		if(state == STATE_IDLE)
			state = STATE_SCALING;
		return true;
	}
	
	public boolean onScaleEnd(int x1, int y1, int x2, int y2)
	{
		if(!gestureEnabled)
		{
			return false;
		} else
		{
			float centX = (x1 + x2) / 2.0F;
			float centY = (y1 + y2) / 2.0F;
			float toScale = currentScale;
			if(currentScale > maxScale)
				toScale = maxScale;
			else
			if(currentScale < fitScale)
				toScale = fitScale;
			animateScaleTo(centX, centY, currentScale, toScale, centX, centY);
			return true;
		}
	}
	
	/**
	 * With fitToWidth true, returns the smaller ratio, so the whole bitmap fits in the view. With
	 * false, returns the larger ratio, so the bitmap covers the view. For example, a 1000x500
	 * bitmap in a 500x500 view gives 0.5 and 1.0.
	 */
	private float computeFitScale(Bitmap bmp, boolean fitToWidth)
	{
		float w = bmp.getWidth();
		float h = bmp.getHeight();
		float vw = getWidth();
		float vh = getHeight();
		if(fitToWidth)
			if(vw / w < vh / h)
				return vw / w;
			else
				return vh / h;
		if(vw / w > vh / h)
			return vw / w;
		else
			return vh / h;
	}
	
	void animateTranslate()
	{
		long now = SystemClock.uptimeMillis();
		if(animStartTime == 0L)
			animStartTime = now;
		float offsetFraction = 0.0F;
		if(now - animStartTime < animDuration)
		{
			offsetFraction = (float)(now - animStartTime) / (float)animDuration;
			offsetFraction = easeOutCubic(offsetFraction);
			// Only the difference from the previous frame's eased offset is added, so the rect
			// moves by exactly bounceDx/bounceDy in total however many frames run.
			// appliedOffsetX/Y must be reset to 0 before the next animation starts.
			imageRect.left += bounceDx * offsetFraction - appliedOffsetX;
			imageRect.top += bounceDy * offsetFraction - appliedOffsetY;
			imageRect.right += bounceDx * offsetFraction - appliedOffsetX;
			imageRect.bottom += bounceDy * offsetFraction - appliedOffsetY;
			appliedOffsetX = bounceDx * offsetFraction;
			appliedOffsetY = bounceDy * offsetFraction;
			updatePointPositions();
			invalidate();
			scheduleAnimation(1);
		} else
		{
			// Snaps to targetRect instead of adding the remaining delta, which removes any drift
			// left by the eased steps.
			imageRect.left = targetRect.left;
			imageRect.right = targetRect.right;
			imageRect.top = targetRect.top;
			imageRect.bottom = targetRect.bottom;
			animStartTime = 0L;
			appliedOffsetX = 0.0F;
			appliedOffsetY = 0.0F;
			bounceDx = 0.0F;
			bounceDy = 0.0F;
			state = STATE_IDLE;
			updatePointPositions();
			invalidate();
		}
	}
	
	void animateFling()
	{
		long now = SystemClock.uptimeMillis();
		if(animStartTime == 0L)
			animStartTime = now;
		float offsetFraction = 0.0F;
		if(now - animStartTime < animDuration)
		{
			offsetFraction = (float)(now - animStartTime) / (float)animDuration;
			offsetFraction = easeOutCubic(offsetFraction);
			imageRect.left += flingVelX * offsetFraction - appliedOffsetX;
			imageRect.top += flingVelY * offsetFraction - appliedOffsetY;
			imageRect.right += flingVelX * offsetFraction - appliedOffsetX;
			imageRect.bottom += flingVelY * offsetFraction - appliedOffsetY;
			appliedOffsetX = flingVelX * offsetFraction;
			appliedOffsetY = flingVelY * offsetFraction;
			updatePointPositions();
			invalidate();
			scheduleAnimation(2);
		} else
		{
			// Adds whatever part of the fling distance the eased frames did not yet apply. The
			// landing rect is then clamped, and if it lies out of bounds a translate bounce is
			// chained straight away.
			float dx = flingVelX - appliedOffsetX;
			float dy = flingVelY - appliedOffsetY;
			imageRect.left += dx;
			imageRect.top += dy;
			imageRect.right += dx;
			imageRect.bottom += dy;
			animStartTime = 0L;
			appliedOffsetX = 0.0F;
			appliedOffsetY = 0.0F;
			flingVelX = 0.0F;
			flingVelY = 0.0F;
			targetRect = clampToBounds(imageRect);
			bounceDx = targetRect.left - imageRect.left;
			bounceDy = targetRect.top - imageRect.top;
			if(bounceDx == 0.0F && bounceDy == 0.0F)
			{
				state = STATE_IDLE;
			} else
			{
				state = STATE_ANIMATING;
				animDuration = (long)(Math.sqrt(bounceDx * bounceDx + bounceDy * bounceDy) / (double)speedDivisor);
				scheduleAnimation(1);
			}
			updatePointPositions();
			invalidate();
		}
	}
	
	void animateZoom()
	{
		long now = SystemClock.uptimeMillis();
		if(animStartTime == 0L)
			animStartTime = now;
		float zoomFraction = 0.0F;
		if(now - animStartTime < animDuration)
		{
			zoomFraction = (float)(now - animStartTime) / (float)animDuration;
			zoomFraction = easeOutCubic(zoomFraction);
			currentScale = startScale + scaleDelta * zoomFraction;
			float imageWidth = imageRect.width();
			float imageHeight = imageRect.height();
			float newW = this.imageWidth * currentScale;
			float newH = this.imageHeight * currentScale;
			// The pivot is offset by appliedOffsetX/Y because the rect has already been shifted by
			// the earlier frames' share of the bounce. Adding it back recovers the pivot's
			// fraction in the unshifted image, and the new total shift is then applied as bounceDx
			// * fraction.
			float xR = (pivotX + appliedOffsetX - imageRect.left) / imageWidth;
			float yR = (pivotY + appliedOffsetY - imageRect.top) / imageHeight;
			// Each frame rebuilds the rect from the pivot instead of adding a delta, so scale and
			// translation stay consistent, and the final frame lands exactly on targetScale plus
			// the full bounce.
			imageRect.left = pivotX - xR * newW + bounceDx * zoomFraction;
			imageRect.top = pivotY - yR * newH + bounceDy * zoomFraction;
			imageRect.right = imageRect.left + newW;
			imageRect.bottom = imageRect.top + newH;
			appliedOffsetX = bounceDx * zoomFraction;
			appliedOffsetY = bounceDy * zoomFraction;
			updatePointPositions();
			invalidate();
			scheduleAnimation(3);
		} else
		{
			currentScale = targetScale;
			float imageWidth = imageRect.width();
			float imageHeight = imageRect.height();
			float newW = this.imageWidth * currentScale;
			float newH = this.imageHeight * currentScale;
			float xR = (pivotX + appliedOffsetX - imageRect.left) / imageWidth;
			float yR = (pivotY + appliedOffsetY - imageRect.top) / imageHeight;
			// Final frame. The full bounce is applied with the scale forced to targetScale, so
			// easing rounding cannot leave a residual offset.
			imageRect.left = pivotX - xR * newW + bounceDx;
			imageRect.top = pivotY - yR * newH + bounceDy;
			imageRect.right = imageRect.left + newW;
			imageRect.bottom = imageRect.top + newH;
			appliedOffsetX = 0.0F;
			appliedOffsetY = 0.0F;
			animStartTime = 0L;
			bounceDx = 0.0F;
			bounceDy = 0.0F;
			state = STATE_IDLE;
			updatePointPositions();
			invalidate();
		}
	}
	
	/**
	 * Cubic ease-out: 1 - (1 - t)^3, clamped to [0, 1]. For example, t = 0.5 gives 0.875, so most
	 * of the motion happens early.
	 */
	float easeOutCubic(float curTime01)
	{
		float p = 1.0F - curTime01;
		float curV01 = (float)(1.0D - Math.pow(p, 3D));
		if(curV01 < 0.0F)
			curV01 = 0.0F;
		if(curV01 > 1.0F)
			curV01 = 1.0F;
		return curV01;
	}
	
	/**
	 * Returns a copy of rect moved so that no view area is uncovered on an axis that can scroll,
	 * and centred on an axis that cannot. The right and bottom checks run after the left and top
	 * ones, so they win when the rect is smaller than the view; the canScroll overrides then take
	 * final precedence.
	 */
	private RectF clampToBounds(RectF rect)
	{
		RectF clampRect = new RectF();
		float rectLeft = rect.left;
		float rectRight = rect.right;
		float rectTop = rect.top;
		float rectBottom = rect.bottom;
		clampRect.left = rect.left;
		clampRect.right = rect.right;
		clampRect.top = rect.top;
		clampRect.bottom = rect.bottom;
		if(rectLeft > 0.0F)
		{
			clampRect.left = 0.0F;
			clampRect.right = rect.width();
		}
		if(rectTop > 0.0F)
		{
			clampRect.top = 0.0F;
			clampRect.bottom = rect.height();
		}
		if(rectRight < viewWidth)
		{
			clampRect.right = viewWidth;
			clampRect.left = clampRect.right - rect.width();
		}
		if(rectBottom < viewHeight)
		{
			clampRect.bottom = viewHeight;
			clampRect.top = clampRect.bottom - rect.height();
		}
		if(!canScrollX)
		{
			clampRect.left = (viewWidth - rect.width()) / 2.0F;
			clampRect.right = (viewWidth + rect.width()) / 2.0F;
		}
		if(!canScrollY)
		{
			clampRect.top = (viewHeight - rect.height()) / 2.0F;
			clampRect.bottom = (viewHeight + rect.height()) / 2.0F;
		}
		return clampRect;
	}
	
	private void ensureHandler()
	{
		if(handler == null)
			handler = new MessageHandler(this);
	}
	
	private void dispatchMessage(Message msg)
	{
		switch(msg.what)
		{
		case 1:
			animateTranslate();
			break;
			
		case 2:
			animateFling();
			break;
			
		case 3:
			animateZoom();
			break;
		}
	}
	
	/**
	 * Only one animation message is ever queued. Starting a new kind cancels the others, so the
	 * translate, fling and zoom steps never run interleaved. The handler is created here if
	 * stopAnimation has cleared it.
	 */
	private void scheduleAnimation(int what)
	{
		ensureHandler();
		handler.removeMessages(1);
		handler.removeMessages(2);
		handler.removeMessages(3);
		Message msg = handler.obtainMessage(what);
		handler.sendMessage(msg);
	}
	
	/**
	 * Renders a magnifierRadius*2 square that shows the image region of half that side in screen
	 * pixels around (centX, centY), so content appears enlarged by scale = magnifierRadius /
	 * radius = 2. The selected point is drawn at the centre. Other points within radius screen
	 * pixels are placed at their offset times that scale.
	 */
	private Bitmap createMagnifierBitmap(float centX, float centY, Bitmap faceBmp)
	{
		float cx = screenToImageX(centX);
		float cy = screenToImageY(centY);
		float radius = magnifierRadius / 2.0F;
		int left = (int)(cx - radius / currentScale);
		int top = (int)(cy - radius / currentScale);
		int right = (int)(cx + radius / currentScale);
		int bottom = (int)(cy + radius / currentScale);
		Rect lensRect = new Rect(left, top, right, bottom);
		// RGB_565 has no alpha; the round shape is applied afterwards by makeCircularBitmap in
		// onDraw.
		Bitmap magBmp = Bitmap.createBitmap(magnifierSrcRect.width(), magnifierSrcRect.height(), android.graphics.Bitmap.Config.RGB_565);
		Canvas mc = new Canvas(magBmp);
		if(faceBmp != null && !faceBmp.isRecycled())
			mc.drawBitmap(faceBmp, lensRect, magnifierSrcRect, null);
		Rect ptRect = new Rect();
		float scale = magnifierRadius / radius;
		for(int i = 0; i < detectPoints.length; i++)
		{
			if(i == selectedIndex)
			{
				if(i < 2)
				{
					Rect selectedRect = new Rect();
					float selectedRadius = selectedHalfWidth;
					selectedRadius *= scale;
					selectedRect.left = (int)(magnifierRadius - selectedRadius);
					selectedRect.right = (int)(magnifierRadius + selectedRadius);
					selectedRect.top = (int)(magnifierRadius - selectedRadius);
					selectedRect.bottom = (int)(magnifierRadius + selectedRadius);
					mc.drawBitmap(selectedPointBitmap, null, selectedRect, null);
				} else
				{
					float _mouthHalfWidth = mouthHalfWidth;
					float _mouthHalfHeight = mouthHalfHeight;
					_mouthHalfWidth *= scale;
					_mouthHalfHeight *= scale;
					Rect selectRect = new Rect();
					selectRect.left = (int)(magnifierRadius - _mouthHalfWidth);
					selectRect.right = (int)(magnifierRadius + _mouthHalfWidth);
					selectRect.top = (int)(magnifierRadius - _mouthHalfHeight);
					selectRect.bottom = (int)(magnifierRadius + _mouthHalfHeight);
					mc.drawBitmap(mouthBitmap, null, selectRect, null);
				}
			} else
			{
				double d = distance(centX, centY, detectPoints[i].screenPoint.x, detectPoints[i].screenPoint.y);
				if(d <= radius)
				{
					float ptMagX = detectPoints[i].screenPoint.x - centX;
					float ptMagY = detectPoints[i].screenPoint.y - centY;
					ptMagX *= scale;
					ptMagY *= scale;
					ptMagX += magnifierRadius;
					ptMagY += magnifierRadius;
					if(i < 2)
					{
						ptRect.left = (int)(ptMagX - eyeHalfWidth);
						ptRect.right = (int)(ptMagX + eyeHalfWidth);
						ptRect.top = (int)(ptMagY - eyeHalfWidth);
						ptRect.bottom = (int)(ptMagY + eyeHalfWidth);
						mc.drawBitmap(pointBitmap, null, ptRect, null);
					} else
					{
						ptRect.left = (int)(ptMagX - mouthHalfWidth);
						ptRect.right = (int)(ptMagX + mouthHalfWidth);
						ptRect.top = (int)(ptMagY - mouthHalfHeight);
						ptRect.bottom = (int)(ptMagY + mouthHalfHeight);
						mc.drawBitmap(mouthBitmap, null, ptRect, null);
					}
				}
			}
		}

		return magBmp;
	}
	
	/**
	 * Always returns a valid index, never -1, as long as detectPoints has at least one entry. A
	 * touch anywhere therefore selects the closest point. An empty or null array would fail here.
	 */
	private int nearestPointIndex(float touchX, float touchY)
	{
		int minIndex = 0;
		double minDistance = distance(touchX, touchY, detectPoints[0].screenPoint.x, detectPoints[0].screenPoint.y);
		for(int i = 1; i < detectPoints.length; i++)
		{
			double d = distance(touchX, touchY, detectPoints[i].screenPoint.x, detectPoints[i].screenPoint.y);
			if(d < minDistance)
			{
				minIndex = i;
				minDistance = d;
			}
		}

		return minIndex;
	}
	
	private double distance(float x1, float y1, float x2, float y2)
	{
		return Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
	}
	
	/**
	 * Converts a raw screen x into view-local coordinates by removing the view's on-screen offset,
	 * then limits it to the image's horizontal extent. This keeps dragged points inside the image.
	 */
	private float clampX(float x)
	{
		float imageX = x - screenOffsetX;
		if(imageX < imageRect.left)
			imageX = imageRect.left;
		else
		if(imageX > imageRect.right)
			imageX = imageRect.right;
		else
			imageX = x - screenOffsetX;
		return imageX;
	}
	
	private float clampY(float y)
	{
		float iy = y - screenOffsetY;
		if(iy < imageRect.top)
			iy = imageRect.top;
		else
		if(iy > imageRect.bottom)
			iy = imageRect.bottom;
		else
			iy = y - screenOffsetY;
		return iy;
	}
	
	private float screenToImageX(float x)
	{
		return (x - imageRect.left) / currentScale;
	}
	
	private float screenToImageY(float y)
	{
		return (y - imageRect.top) / currentScale;
	}
	
	/**
	 * The result is clamped to imageRect, so an image coordinate outside the bitmap maps to the
	 * nearest image edge.
	 */
	private float imageToScreenX(float x)
	{
		float screenX = currentScale * x + imageRect.left;
		if(screenX < imageRect.left)
			screenX = imageRect.left;
		else
		if(screenX > imageRect.right)
			screenX = imageRect.right;
		return screenX;
	}
	
	private float imageToScreenY(float y)
	{
		float screenY = currentScale * y + imageRect.top;
		if(screenY < imageRect.top)
			screenY = imageRect.top;
		else
		if(screenY > imageRect.bottom)
			screenY = imageRect.bottom;
		return screenY;
	}
	
	private void updatePointPosition(int index)
	{
		if(hasPoints && index < detectPoints.length)
		{
			detectPoints[index].screenPoint.x = imageToScreenX(detectPoints[index].imagePoint.x);
			detectPoints[index].screenPoint.y = imageToScreenY(detectPoints[index].imagePoint.y);
		}
	}
	
	private void updatePointPositions()
	{
		if(hasPoints)
		{
			for(int i = 0; i < detectPoints.length; i++)
				updatePointPosition(i);

		}
	}
	
	private void setPointFromScreen(int index, float x, float y)
	{
		if(hasPoints && index < detectPoints.length)
		{
			detectPoints[index].imagePoint.x = screenToImageX(x);
			detectPoints[index].imagePoint.y = screenToImageY(y);
		}
	}
	
	public void focusRegion(int regionType)
	{
		focusRegionAnimated(regionType, false);
	}
	
	public void focusRegionAnimated(int regionType, boolean isFixed)
	{
		float toScale = 0.0F;
		// An in-progress zoom is cancelled and its partial offsets are cleared, so the new focus
		// starts from the rect as it stands. Only zoom messages are removed, so a running
		// translate or fling message can still fire.
		if(state == STATE_ANIMATING)
		{
			ensureHandler();
			handler.removeMessages(3);
			appliedOffsetX = 0.0F;
			appliedOffsetY = 0.0F;
			animStartTime = 0L;
			bounceDx = 0.0F;
			bounceDy = 0.0F;
			state = STATE_IDLE;
		}
		if(state == STATE_IDLE)
		{
			float cx = 0.0F;
			float cy = 0.0F;
			switch(regionType)
			{
			case 0:
				cx = imageToScreenX(faceRect.centerX());
				cy = imageToScreenY(faceRect.centerY());
				if(isFixed)
					toScale = computeMaxScaleFor(faceRect);
				else
					toScale = computeMinScaleFor(faceRect);
				break;

			case 1:
				cx = imageToScreenX(leftEyeRect.centerX());
				cy = imageToScreenY(leftEyeRect.centerY());
				toScale = computeMinScaleFor(leftEyeRect);
				break;

			case 2:
				cx = imageToScreenX(rightEyeRect.centerX());
				cy = imageToScreenY(rightEyeRect.centerY());
				toScale = computeMinScaleFor(rightEyeRect);
				break;

			case 3:
				cx = imageToScreenX(noseRect.centerX());
				cy = imageToScreenY(noseRect.centerY());
				toScale = computeMinScaleFor(noseRect);
				break;

			case 4:
				cx = imageToScreenX(mouthRect.centerX());
				cy = imageToScreenY(mouthRect.centerY());
				toScale = computeMinScaleFor(mouthRect);
				break;
			}
			// Zooms about the region centre and moves that centre toward the view centre, as far
			// as the image edges allow.
			animateScaleTo(cx, cy, currentScale, toScale, viewWidth / 2.0F, viewHeight / 2.0F);
		}
	}
	
	public void focusOnRect(RectF imageRegion)
	{
		if(state == STATE_IDLE)
		{
			RectF screenRect = mapRectToScreen(imageRegion);
			float cx = (screenRect.left + screenRect.right) / 2.0F;
			float cy = (screenRect.top + screenRect.bottom) / 2.0F;
			float toScale = computeMinScaleFor(imageRegion);
			animateScaleTo(cx, cy, currentScale, toScale, viewWidth / 2.0F, viewHeight / 2.0F);
		}
	}
	
	private void animateScaleTo(float centX, float centY, float fromScale, float toScale, float targetCX, float targetCY)
	{
		pivotX = centX;
		pivotY = centY;
		startScale = fromScale;
		targetScale = toScale;
		float offsetResult[] = new float[2];
		computeCenteringOffset(imageRect, targetScale, pivotX, pivotY, targetCX, targetCY, offsetResult);
		bounceDx = offsetResult[0];
		bounceDy = offsetResult[1];
		scaleDelta = targetScale - startScale;
		// Duration is 100 ms per unit of scale change, with a 200 ms floor. When zooming out,
		// scaleDelta is negative, so zoom-outs always take the 200 ms minimum.
		animDuration = (long)(scaleDelta * 100F);
		if(animDuration < 200L)
			animDuration = 200L;
		state = STATE_ANIMATING;
		scheduleAnimation(3);
	}
	
	/**
	 * Computes the (dx, dy) shift that, after scaling to newScale about (pivotX, pivotY), moves
	 * the pivot toward (desiredCX, desiredCY) without exposing background. On an axis where the
	 * scaled image is at least as large as the view, the shift is capped so no edge comes inside
	 * the view. On an axis where it is smaller, the image is centred and the desired point is
	 * ignored.
	 */
	private void computeCenteringOffset(RectF currentRect, float newScale, float pivotX, float pivotY, float desiredCX, float desiredCY, float result[])
	{
		float rectW = currentRect.width();
		float rectH = currentRect.height();
		float newW = imageWidth * newScale;
		float newH = imageHeight * newScale;
		// Pivot position as a fraction of the current rect, so the same image pixel stays under
		// the pivot at the new size. For example, with a pivot 100 px into a 400 px wide rect, xR
		// = 0.25, so at newW = 800 the left edge becomes pivotX - 200.
		float xR = (pivotX - currentRect.left) / rectW;
		float yR = (pivotY - currentRect.top) / rectH;
		RectF scaleTargetRect = new RectF();
		scaleTargetRect.left = pivotX - xR * newW;
		scaleTargetRect.top = pivotY - yR * newH;
		scaleTargetRect.right = scaleTargetRect.left + newW;
		scaleTargetRect.bottom = scaleTargetRect.top + newH;
		result[0] = 0.0F;
		result[1] = 0.0F;
		float dx;
		if(scaleTargetRect.width() >= viewWidth)
		{
			dx = desiredCX - pivotX;
			result[0] = dx;
			// A positive left edge would show background on the left, so the shift is reduced
			// until the left edge sits at 0.
			if(scaleTargetRect.left + dx > 0.0F)
				result[0] = -scaleTargetRect.left;
			else
			if(scaleTargetRect.right + dx < viewWidth)
				result[0] = viewWidth - scaleTargetRect.right;
		} else
		{
			result[0] = viewWidth / 2.0F - scaleTargetRect.centerX();
		}
		if(scaleTargetRect.height() >= viewHeight)
		{
			float dy = desiredCY - pivotY;
			result[1] = dy;
			if(scaleTargetRect.top + dy > 0.0F)
				result[1] = -scaleTargetRect.top;
			else
			if(scaleTargetRect.bottom + dy < viewHeight)
				result[1] = viewHeight - scaleTargetRect.bottom;
		} else
		{
			result[1] = viewHeight / 2.0F - scaleTargetRect.centerY();
		}
	}
	
	private void initMagnifier()
	{
		magnifierPaint = new Paint();
		magnifierPaint.setAntiAlias(true);
		magnifierPaint.setColor(0xff008000);
		magnifierPaint.setStyle(android.graphics.Paint.Style.STROKE);
		magnifierFrame = BitmapFactory.decodeResource(getResources(), R.drawable.magnifier);
		magnifierRadius = magnifierFrame.getWidth() / 2;
		magnifierSrcRect = new Rect(0, 0, magnifierRadius * 2, magnifierRadius * 2);
		magnifierDestRect = new Rect();
	}
	
	/**
	 * Clips the bitmap to a circle inset 8 px from its half-width, so the edge stays inside the
	 * magnifier frame drawn on top. A new ARGB_8888 bitmap is allocated on every call, which means
	 * on every draw while the magnifier shows.
	 */
	private Bitmap makeCircularBitmap(Bitmap bmp)
	{
		Bitmap output = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect srcRect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
		Rect destRect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
		int cx = bmp.getWidth() / 2;
		int cy = bmp.getHeight() / 2;
		float radius = bmp.getWidth() / 2 - 8;
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		Path path = new Path();
		path.reset();
		path.addCircle(cx, cy, radius, android.graphics.Path.Direction.CCW);
		canvas.clipPath(path);
		canvas.drawBitmap(bmp, srcRect, destRect, paint);
		return output;
	}
	
	/**
	 * Scale at which wantedRect, given in screen pixels at the current scale, fills about 67% of
	 * the view. When the rect overflows either axis, the larger ratio is used; otherwise the
	 * smaller. The result is capped at maxScale. For example, a 300x300 rect in a 600x900 view
	 * gives min(2, 3) * 0.67 = 1.34.
	 */
	private float computeMinScaleFor(RectF wantedRect)
	{
		float minScaleFor;
		if(wantedRect.width() >= viewWidth || wantedRect.height() >= viewHeight)
			if(viewWidth / wantedRect.width() > viewHeight / wantedRect.height())
				minScaleFor = viewWidth / wantedRect.width();
			else
				minScaleFor = viewHeight / wantedRect.height();
		else
		if(viewWidth / wantedRect.width() < viewHeight / wantedRect.height())
			minScaleFor = viewWidth / wantedRect.width();
		else
			minScaleFor = viewHeight / wantedRect.height();
		minScaleFor *= 0.6700000166893005D;
		if(maxScale < minScaleFor)
			minScaleFor = maxScale;
		return minScaleFor;
	}
	
	/**
	 * Same rule as computeMinScaleFor, but targets 80% of the view.
	 */
	private float computeMaxScaleFor(RectF wantedRect)
	{
		float maxScaleFor;
		if(wantedRect.width() >= viewWidth || wantedRect.height() >= viewHeight)
			if(viewWidth / wantedRect.width() > viewHeight / wantedRect.height())
				maxScaleFor = viewWidth / wantedRect.width();
			else
				maxScaleFor = viewHeight / wantedRect.height();
		else
		if(viewWidth / wantedRect.width() < viewHeight / wantedRect.height())
			maxScaleFor = viewWidth / wantedRect.width();
		else
			maxScaleFor = viewHeight / wantedRect.height();
		maxScaleFor *= 0.80000001192092896D;
		if(maxScale < maxScaleFor)
			maxScaleFor = maxScale;
		return maxScaleFor;
	}
	
	private RectF mapRectToScreen(RectF src)
	{
		RectF screenRect = new RectF();
		screenRect.left = imageToScreenX(src.left);
		screenRect.right = imageToScreenX(src.right);
		screenRect.top = imageToScreenY(src.top);
		screenRect.bottom = imageToScreenY(src.bottom);
		return screenRect;
	}
	
	public boolean isGestureEnabled()
	{
		return gestureEnabled;
	}
	
	public void setEnableGestureDetector(boolean enable)
	{
		gestureEnabled = enable;
	}
	
	public void setFaceBackground(int color)
	{
		backgroundColor = color;
	}
	
	public void setNeedFitInImage(boolean needFitInImage)
	{
		this.needFitInImage = needFitInImage;
	}
	
	public void setShowMagnifier(boolean showMagnifier)
	{
		this.showMagnifier = showMagnifier;
	}
	
	/**
	 * Repeats the layout of initImageLayout immediately, without changing state. It therefore
	 * needs the view already measured; otherwise viewWidth and viewHeight are 0.
	 */
	public void loadFaceBitmap(Bitmap bmp)
	{
		faceBitmap = bmp;
		if(faceBitmap != null)
		{
			imageWidth = faceBitmap.getWidth();
			imageHeight = faceBitmap.getHeight();
			viewWidth = getWidth();
			viewHeight = getHeight();
			int pos[] = new int[2];
			getLocationOnScreen(pos);
			screenOffsetX = pos[0];
			screenOffsetY = pos[1];
			fitScale = computeFitScale(faceBitmap, true);
			minScale = computeFitScale(faceBitmap, false);
			if(needFitInImage)
				currentScale = fitScale;
			else
				currentScale = minScale;
			if(hasPoints)
			{
				updatePointPositions();
				currentScale = computeMinScaleFor(faceRect);
				imageRect.left = viewWidth / 2.0F - imageWidth / 2.0F * currentScale;
				imageRect.top = viewHeight / 2.0F - imageHeight / 2.0F * currentScale;
				imageRect.right = imageRect.left + imageWidth * currentScale;
				imageRect.bottom = imageRect.top + imageHeight * currentScale;
				float cx = imageToScreenX(faceRect.centerX());
				float cy = imageToScreenY(faceRect.centerY());
				float centerPoint[] = new float[2];
				computeCenteringOffset(imageRect, currentScale, cx, cy, viewWidth / 2.0F, viewHeight / 2.0F, centerPoint);
				imageRect.left += centerPoint[0];
				imageRect.top += centerPoint[1];
				imageRect.right += centerPoint[0];
				imageRect.bottom += centerPoint[1];
			} else
			{
				imageRect.left = viewWidth / 2.0F - imageWidth / 2.0F * currentScale;
				imageRect.top = viewHeight / 2.0F - imageHeight / 2.0F * currentScale;
				imageRect.right = imageRect.left + imageWidth * currentScale;
				imageRect.bottom = imageRect.top + imageHeight * currentScale;
			}
			if(showMagnifier)
			{
				initMagnifier();
				pointBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.point);
				selectedPointBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.point);
				mouthBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mouthpoint);
				eyeHalfWidth = pointBitmap.getWidth() / 2.0F;
				selectedHalfWidth = selectedPointBitmap.getWidth() / 2.0F;
				mouthHalfWidth = mouthBitmap.getWidth() / 2.0F;
				mouthHalfHeight = mouthBitmap.getHeight() / 2.0F;
			}
		}
		invalidate();
	}
	
	/**
	 * Holds the view weakly, so queued animation messages do not keep a detached view alive. A
	 * message arriving after the view is collected is dropped.
	 */
	private static class MessageHandler 
	extends Handler {

		
		private final WeakReference<HandFaceView> viewRef;

		
		MessageHandler(HandFaceView view) {

			this.viewRef = new WeakReference<HandFaceView>(view);

		}


		@Override

		public void handleMessage(Message msg) {

			final HandFaceView view = viewRef.get();

			if (view != null) {

				view.dispatchMessage(msg);

			}

		}
	}

	
	class FacePoint
	{
		String label;
		PointF imagePoint;
		PointF screenPoint;
		boolean visible;
		
		FacePoint()
		{
		}
	}

	
	public interface OnPointSelectListener
	{
		public abstract void onPointSelected(int i);
		
		public abstract void onPointsChanged(Point point[]);
		
		public abstract void onMoveStart();
		
		public abstract void onMoveEnd();
	}

}

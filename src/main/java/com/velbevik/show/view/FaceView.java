/*
 * Shows a face bitmap inside a View, lets the user zoom and pan it, and lets them drag landmark
 * points over it while a magnifier shows the area under the finger. The image's on-screen
 * placement is held in faceRect together with faceScale. Each landmark keeps a bitmap-space
 * originalPoint and a derived screenPoint, and drags, pinches and animation steps call
 * updateAllViewPoints after moving faceRect so the two stay in step. The public on* gesture
 * methods are fed by a caller, and the int state field decides which of them act. Animations are
 * chains of Handler messages: each step moves faceRect, redraws and posts the next message until
 * its duration has passed.
 */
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

/**
 * The public on* methods take gesture data from a caller. onTouch coordinates are shifted by the
 * layout left/top saved in onLayout; the drag and scale methods use their arguments as they are
 * given.
 */
public class FaceView extends View {
	/*
	 * 以下变量的单位都是像素
	 */
	// 常量
    private static final String TAG = FaceView.class.getSimpleName();

	// selectPoint使用的五官区域索引
	public static final int PART_FACE = 0;
	/**
	 * PART_FACE (0) through PART_MOUTH (4) equal the case labels of selectPoint's switch.
	 */
	public static final int PART_BROW = 1;
	public static final int PART_EYE = 2;
	public static final int PART_NOSE = 3;
	public static final int PART_MOUTH = 4;

	// 人脸缩放时的最大尺寸,此值是相对于原始图片尺寸的倍数.暂时定义为原始尺寸的6倍
	private static final float MAX_ZOOM = 6.0f;

	/*
	 * 以下为实例变量
	 */
	private boolean fitInImage = false;
	// 是否需要显示放大镜
	private boolean showMagnifier = true;
	/**
	 * 适合图片尺寸的缩放比例,指的是使整幅人脸能够占满整个View.
	 */
	private float fitScale = 1.0f;
	/**
	 * 使人脸的轮廓部分刚好填满整个View,而允许人的耳朵,头顶等部分超出View区域的缩放比例
	 */
	private float coverScale = 1.0f;
	/*
	 * 最大缩放比例,即是人脸图片被放大的最大尺寸.
	 * 暂时定义为原始尺寸的6倍
	 */
	private float maxScale = MAX_ZOOM;
	// 添加人脸图片的变量
	private Bitmap faceBitmap = null;
	// 人脸相对于原始图像尺寸的缩放比例
	private float faceScale = 1.0f;
	// 人脸位置所在的矩形区域
	private RectF faceRect = new RectF();
	// 为上面的faceRect创建一个边界区域,使faceRect的缩放和滚动保持在这个区域范围内
	private RectF boundedRect = new RectF();
	// 标志人脸特征点是否可见
	private boolean pointsVisible = false;
	// 有没有检测到点
	private boolean hasPoints = false;
	// 当前被选中的特征点索引
	private int selectedIndex = -1;
	// 特征点位置保存为一个数组
	private FacePoint[] points;
	// 用于初始化特征点图片,区分选中点和未选中点绘制的图片
	private Bitmap normalBitmap = null;
	/**
	 * checkBitmap is drawn for the selected point and at the centre of the magnifier, and
	 * normalBitmap for every other point; both are decoded in initImage.
	 */
	private Bitmap checkBitmap = null;
	// 未选中点和选中点两张图片宽度的一半
	private float normalRadius,checkRadius;
	// 五官部分的边界区域
	private RectF faceBounds = new RectF();
	/**
	 * Each region box is in bitmap pixels: the min/max box of that region's landmark indices,
	 * rebuilt by updateRegionBounds. faceBounds spans indices 0 to 17.
	 */
	private RectF browBounds = new RectF();
	private RectF eyeBounds = new RectF();
	private RectF noseBounds = new RectF();
	private RectF mouthBounds = new RectF();

	// 事件处理
	private Handler handler;

	// 动画持续时间
	private long animDuration;
	/**
	 * A value of 0 means the next animation step starts the clock; every animate* method sets it
	 * back to 0 when it finishes.
	 */
	private long animStartTime;
	// 动画移动的距离
	private float animDx, animDy;
	// 动画移动的速度
	private float animSpeed = 2.0f;
	// 动画最后一次移动的偏移量
	private float animOffsetX, animOffsetY;
	/**
	 * For a scale animation, startScale runs to targetScale over animDuration, and scaleDelta is
	 * their difference; animateTo sets all three.
	 */
	private float targetScale, startScale, scaleDelta;
	// 放大或缩小时的中心点,可能为双击或双指缩放手势的中点,也可能是五官的边界区域中点
	private float focusX, focusY;

	// View的宽高
	private float viewWidth, viewHeight;
	// 人脸图片宽高
	private float imageWidth, imageHeight;
	// 父窗口中此View的top和left位置,用于将被点击点坐标转换为View内的坐标.
	private float viewLeft, viewTop;

	// View状态标志
	private static final int STATE_INIT = 1 << 12, STATE_IDLE = STATE_INIT + 1,
	STATE_DRAG = STATE_IDLE + 1, STATE_SCALE = STATE_DRAG + 1,
	STATE_POINT_DRAG = STATE_SCALE + 1, STATE_ANIM = STATE_POINT_DRAG + 1,
	STATE_FLING = STATE_ANIM + 1;
	// 当前View状态
	private int state = STATE_INIT;
	/**
	 * Set by onDragStart: an axis is scrollable only when faceRect is larger than the view along
	 * it. onFling and clampRect read these flags.
	 */
	private boolean horizontalScrollable = true, verticalScrollable = true;
	// fling的最大速度,单位是像素每秒
	private static final float FLING_MAX_VELOCITY = 3000f;
	/**
	 * A speed below FLING_MIN_VELOCITY on an axis gives no fling on that axis. Only speeds above
	 * FLING_MAX_VELOCITY actually move, and the move is fixed at 3000 / 5 = 600 px.
	 */
	private static final float FLING_MIN_VELOCITY = 300f;
	// fling产生动画的移动偏移量(像素)
	private float flingDx = 0.0f, flingDy = 0.0f;
	// 标志是否已经调用了onSelectStart回调方法,以使得选中点到拖动过程中最多只调用1次
	private boolean selectNotifyPending = true;
	// 标志是否放大镜正在显示或需要显示,当此值为true时,放大镜背景和当前选中点的图像应该实时绘制
	private boolean magnifying = false;
	// 绘制放大镜的变量
	private Paint magnifierPaint = null;
	// 放大镜的边框图
	private Bitmap magnifierFrame = null;
	// 动态生成的放大镜内容图
	private Bitmap magnifierBitmap = null;
	// 放大镜的半径
	private int magnifierRadius = 0;
	// 有关的矩形区域
	private Rect magnifierSrcRect = null;
	/**
	 * magnifierSrcRect is the lens bitmap's own 0..2r square; magnifierDstRect is where the lens
	 * is drawn in the view, above the selected point.
	 */
	private Rect magnifierDstRect = null;
	// 拖动距离和方向
	private float lastTouchX = 0f;
	/**
	 * Point-drag tracking in view coordinates: lastTouch is the previous event, down is the press,
	 * drag is the latest move, and selected is the point's current position.
	 */
	private float lastTouchY = 0f;
	private float dragX = 0f;
	private float dragY = 0f;
	private float downX = 0f;
	private float downY = 0f;
	private float selectedX = 0f;
	private float selectedY = 0f;
	// 是否屏蔽所有手势动作
	private boolean gestureEnabled = true;
	// 背景图
	private Bitmap backgroundBitmap = null;
	private int color = 0xff000000;
	// 此两个变量用于限制人脸图片内容在上下边内可移动的区域
	private int paddingTop = 0, paddingBottom = 0;
	// 决定人脸内容是否可以在屏幕内自由移动.即原始状态fitScale时是否也允许移动
	private boolean moveFree = false;

	/**
	 * 构造函数
	 */
	public FaceView(Context context) {
		// This constructor leaves fitInImage false and showMagnifier true from the field
		// initialisers. The attribute constructor defaults both flags to true.
		super(context);
	}

	/**
	 * 带两个参数的构造函数, See AttributeSet
	 */
	public FaceView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * 带三个参数的构造函数, 可以设置额外的属性, See AttributeSet
	 */
	public FaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Attributes are read by fixed index into the FaceView styleable: index 3 as a drawable
		// resource id, and 1 and 2 as booleans.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.FaceView, defStyle, 0);
		int drawableId = a.getResourceId(3,
				-1);
		if (drawableId != -1) {
			// The drawable is cast to BitmapDrawable, so a resource of any other drawable type
			// throws ClassCastException here.
			BitmapDrawable drawable = (BitmapDrawable) context.getResources()
					.getDrawable(drawableId);
			this.backgroundBitmap = drawable.getBitmap();
		}

		this.fitInImage = a.getBoolean(1, true);
		this.showMagnifier = a.getBoolean(2,
				true);
		a.recycle();
	}

	// 此成员变量保存用户选择某个特征点的监听器引用
	private OnPointSelectListener pointSelectListener = null;

	/**
	 * 设置选择或拖动某个特征点的监听器,以便处理选中拖动等事件
	 * 
	 * @param listener
	 */
	public void setOnPointSelectListener(OnPointSelectListener listener) {
		this.pointSelectListener = listener;
	}

	// 此成员变量保存用户点击界面回调监听器引用
	private OnSingleClickListener singleClickListener = null;

	/**
	 * 当用户需要监听单击事件时,可以设置监听器引用
	 * 
	 * @param listener
	 */
	public void setOnSingleClickListener(OnSingleClickListener listener) {
		this.singleClickListener = listener;
	}

	/**
	 * View的布局发生更改时或需要重新布局时会调用该方法,在此获取一些View相关属性.
	 */
	@Override
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The stored offsets let clampX and clampY turn the coordinates that onTouch receives into
		// view coordinates.
		this.viewTop = top;
		this.viewLeft = left;
	}


	/**
	 * 移除未处理的消息并释放Handler
	 */
	public void release() {
		if (this.handler != null) {
			// Once the field is null, scheduleAnim posts nothing, so a running animation stops at
			// its last step. onDraw creates a handler again only while state is STATE_INIT.
			this.handler.removeMessages(0);
			this.handler = null;
		}
	}

	/**
	 * 设置内部维护的人脸图片
	 * 
	 * @param bitmap
	 */
	public void setFaceBitmap(Bitmap bitmap) {
		if (bitmap != null ) {
			// A null bitmap is ignored. Placement is computed only in onDraw while state is
			// STATE_INIT, so a bitmap set after that keeps the old faceRect; updateFaceBitmap
			// recomputes it.
			this.faceBitmap = bitmap;
			invalidate();
		}
	}

	/**
	 * Copies detector points into bitmap-space originalPoint values and assigns each a region by
	 * its index: 0-1 contour, 2-5 brow, 6-9 eye, 10-11 nose, 12-17 mouth. Indices above 17 keep
	 * type 0.
	 */
	public void setDecetePoint(Point[] decetePoints) {

		if (decetePoints != null) {
			// 以检测点数为缓冲区大小申请内存空间
			int pointCount = decetePoints.length;
			// Replaces any earlier array, so point edits made before are discarded.
			points = new FacePoint[pointCount];
			// 为原始点和屏幕点分配内存
			for (int i = 0; i < pointCount; i++) {
				points[i] = new FacePoint();
				points[i].originalPoint = new PointF();
				points[i].screenPoint = new PointF();

				points[i].originalPoint.x = decetePoints[i].x;
				points[i].originalPoint.y = decetePoints[i].y;
				// 根据点的索引确定所属的五官区域
				if (i == 0 || i == 1) {
					points[i].type = FacePoint.REGION_CONTOUR;
				} else if (i >= 2 && i <= 5) {
					points[i].type = FacePoint.REGION_BROW;
				} else if (i >= 6 && i <= 9) {
					points[i].type = FacePoint.REGION_EYE;
				} else if (i == 10 || i == 11) {
					points[i].type = FacePoint.REGION_NOSE;
				} else if (i >= 12 && i <= 17) {
					points[i].type = FacePoint.REGION_MOUTH;
				}
			}
			// updateRegionBounds reads indices 0 to 17, so at least 18 points must be passed.
			updateRegionBounds();
			// hasPoints must be true before updateAllViewPoints, which returns early otherwise.
			// screenPoint values match the picture only once initImage has placed faceRect.
			hasPoints = true;
			// 更新关键点在屏幕上的显示位置
			updateAllViewPoints();
			invalidate();
		}
	}

	/**
	 * 返回图片所有特征点的原始位置数组
	 * 
	 * @return
	 */
	public Point[] getDetectPoint() {
		// Returns new Point objects whose coordinates are cut toward zero by the int cast, so 12.9
		// becomes 12.
		if (points == null || !hasPoints)
			return null;

		Point[] ret = new Point[points.length];
		for (int i = 0; i < points.length; i++) {
			ret[i] = new Point();
			ret[i].x = (int) points[i].originalPoint.x;
			ret[i].y = (int) points[i].originalPoint.y;
		}

		return ret;
	}

	/**
	 * Lets the next selection or drag call onSelectStart again; onTouch clears the flag after its
	 * first call.
	 */
	public void resetSelectNotify(){
		selectNotifyPending = true;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		// Initialisation happens here, the first time the view draws with a live bitmap. It runs
		// once, because initImage moves state out of STATE_INIT, and by then getWidth and
		// getHeight hold the laid-out size.
		if (faceBitmap != null && !faceBitmap.isRecycled() && state == STATE_INIT) {
			initImage();
			createHandler();
		}

		canvas.save();
		if (backgroundBitmap != null) {
			// The background is stretched over viewWidth by viewHeight, which stay 0 until
			// initImage has run.
			Rect backgroudRect = new Rect();
			backgroudRect.left = 0;
			backgroudRect.right = (int) viewWidth;
			backgroudRect.top = 0;
			backgroudRect.bottom = (int) viewHeight;

			canvas.drawBitmap(backgroundBitmap, null, backgroudRect, null);
		}
		// 如果有人脸图像内容,就把它们显示出来
		if (state != STATE_INIT && faceBitmap != null && !faceBitmap.isRecycled()) {
			// faceRect is in view pixels, so the whole bitmap is scaled into a box of
			// imageWidth*faceScale by imageHeight*faceScale.
			canvas.drawBitmap(faceBitmap, null, faceRect, null);

			// 如果設置了顯示特徵點,則繪製特徵點
			if (pointsVisible) {
				drawPoints(canvas);
			}
		}

		// 如果要显示放大镜,则应先绘制位于下方的镜头圆形背景,再绘制位于上方的镜头
		// frame
		if (magnifying && magnifierBitmap != null) {
			// The lens content is clipped to a circle first, and then the frame bitmap is drawn
			// over it into the same rectangle.
			canvas.drawBitmap(circleBitmap(magnifierBitmap), null,
					magnifierDstRect, magnifierPaint);
			canvas.drawBitmap(magnifierFrame, null, magnifierDstRect,
					magnifierPaint);
		}
		canvas.restore();
	}

	/**
	 * 绘制特征点
	 * 
	 * @param canvas
	 */
	private void drawPoints(Canvas canvas) {
		// The selected point is skipped here and drawn last with checkBitmap, so it sits on top of
		// the others.
		for (int i = 0; i < points.length; i++) {
			if (i == selectedIndex)
				continue;
			float px = points[i].screenPoint.x;
			float py = points[i].screenPoint.y;
			// 绘制未选中的点
			canvas.drawBitmap(normalBitmap, px - normalRadius, py-normalRadius, null);
		}

		// 如果有特征点被选中,则用选中图片绘制它
		if (selectedIndex != -1) {
			canvas.drawBitmap(checkBitmap, points[selectedIndex].screenPoint.x
					- checkRadius, points[selectedIndex].screenPoint.y
					- checkRadius, null);
		}
	}

	/**
	 * 设置图片内容上下边留出的边界距离
	 * 
	 * @param top
	 * @param bottom
	 */
	public void setContentPadding(int top, int bottom) {
		// clampRect and onFling use these as vertical limits: the image top may not come below
		// paddingTop, and its bottom may not rise above viewHeight - paddingBottom.
		this.paddingTop = top;
		this.paddingBottom = bottom;
	}

	/**
	 * 设置内容是否可以自由移动,如果是true,即使没放大也可以移动.
	 * 
	 * @param moveFree
	 */
	public void setMoveFree(boolean moveFree) {
		// When true, onDrag moves the image even at fitScale, and clampRect stops recentring it
		// vertically.
		this.moveFree = moveFree;
	}

	/**
	 * 内部方法，初始化imageView大小及缩放比例
	 */
	private void initImage() {
		// fitScale is the smaller of the width and height ratios, so the whole image shows;
		// coverScale is the larger, so the view is filled. For example, a 1000x500 view and a
		// 500x500 image give ratios 2 and 1, so fitScale is 1 and coverScale is 2.
		if (state == STATE_INIT && faceBitmap != null) {
			// 获取原始图片的宽高
			imageWidth = faceBitmap.getWidth();
			imageHeight = faceBitmap.getHeight();

			// 获取当前View的宽高
			viewWidth = getWidth();
			viewHeight = getHeight();

			// 计算原始人脸图片在当前View上自适应的缩放比例,调用者可以通过设置fitInImage来灵活选择整幅图片自适应View大小或图片轮廓部分自适应
			this.fitScale = fitScale(faceBitmap, true);
			this.coverScale = fitScale(faceBitmap, false);

			if (this.fitInImage)
				this.faceScale = fitScale;
			else
				this.faceScale = coverScale;

			// 如果能检测到人脸关键点,则让图像最适合用户脸部
			if (hasPoints) {
				// Screen points are refreshed against the old faceRect. Only faceBounds matters
				// for the scale below, and it is in bitmap space.
				updateAllViewPoints();
				// When points exist, the face box decides the zoom, but the zoom never goes below
				// coverScale.
				this.faceScale = zoomOutScale(faceBounds);
				if (this.faceScale < this.coverScale)
					this.faceScale = this.coverScale;

				// The image is centred first, and then shifted so the centre of the face box moves
				// toward the view centre without opening a gap at any edge (see computeOffset).
				faceRect.left = viewWidth / 2 - imageWidth / 2 * this.faceScale;
				faceRect.top = viewHeight / 2 - imageHeight / 2 * this.faceScale;
				faceRect.right = faceRect.left + imageWidth * this.faceScale;
				faceRect.bottom = faceRect.top + imageHeight * this.faceScale;

				// toViewX and toViewY work against the just-centred faceRect and clamp to 2 px
				// inside it.
				float originCenterX = toViewX(this.faceBounds.centerX());
				float originCenterY = toViewY(this.faceBounds.centerY());
				float[] delta = new float[2];
				computeOffset(this.faceRect, this.faceScale, originCenterX,
						originCenterY, viewWidth / 2, viewHeight / 2, delta);

				faceRect.left += delta[0];
				faceRect.top += delta[1];
				faceRect.right += delta[0];
				faceRect.bottom += delta[1];
			} else {
				// 设置Image的位置为相对于View居中位置
				faceRect.left = viewWidth / 2 - imageWidth / 2 * this.faceScale;
				faceRect.top = viewHeight / 2 - imageHeight / 2 * this.faceScale;
				faceRect.right = faceRect.left + imageWidth * this.faceScale;
				faceRect.bottom = faceRect.top + imageHeight * this.faceScale;
			}

			// Magnifier assets are loaded only when the magnifier is on. onTouch refuses all input
			// without it, so the lens fields are only needed in that case.
			if (this.showMagnifier) {
				// 初始化放大镜
				this.initMagnifier();
			}
			// 初始化特征点位图及宽高变量
			normalBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.keypointnormal);
			// Point bitmaps are decoded at every initialisation, and each radius is half that
			// bitmap's width.
			checkBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.keypointcheck);
			normalRadius = normalBitmap.getWidth() / 2.0f;
			checkRadius = checkBitmap.getWidth() / 2.0f;

			// 标志View初始化完成
			state = STATE_IDLE;
		}
	}

	public void onShowPress(float x, float y) {
		if (!this.gestureEnabled)
			return;
	}

	/**
	 * 处理特征点的触摸事件,eventCode为0表示按下,1表示移动,其它表示松开
	 */
	public boolean onTouch(int eventCode, float x, float y) {
		// Point editing is possible only when the magnifier is enabled.
		if (!this.gestureEnabled || !showMagnifier || this.faceBitmap == null)
			return false;

		// 如果手指按下状态,则为选择点操作
		if (0 == eventCode) {
			// 在STATE_IDLE状态且显示特征点时按下才是选择特征点状态
			if (this.state == STATE_IDLE && this.pointsVisible) {
				// 取得onTouch事件发生点相对于View左侧上方的坐标
				x = clampX(x);
				// The coordinates are made view-relative and clamped 2 px inside faceRect, so a
				// press outside the image still selects from its edge. The nearest point is then
				// chosen with no distance limit.
				y = clampY(y);

				// 获得触摸点选择的特征点索引
				selectedIndex = nearestPointIndex(x, y);

				// 如果有特征点被用户选中,则剪切出选中点周边的位图内容
				if (selectedIndex != -1) {
					// 通知用户选中了哪个点
					if (this.pointSelectListener != null)
						this.pointSelectListener.onPointSelected(selectedIndex);

					// The drag starts from the point's current screen position rather than the
					// finger, so the point keeps its offset from the finger while it moves.
					selectedX = this.points[selectedIndex].screenPoint.x;
					selectedY = this.points[selectedIndex].screenPoint.y;

					// 设置当前被选特征点位置上的放大镜内容
					magnifierBitmap = cropMagnifier(selectedX, selectedY,
							this.faceBitmap);
					// The lens is a 2r square centred horizontally on the point, with its bottom
					// 0.3r above the point. For example, with r = 100 and the point at (300, 500),
					// left is 200, right 400, top 270 and bottom 470.
					magnifierDstRect.left = (int) (selectedX - magnifierRadius);
					magnifierDstRect.right = (int) (selectedX + magnifierRadius);
					magnifierDstRect.top = (int) (selectedY - magnifierRadius
							* 2 - magnifierRadius * 0.3);
					magnifierDstRect.bottom = (int) (selectedY
							- magnifierRadius * 0.3);

					// 设置标志放大镜展示
					magnifying = true;

					// 选中点到拖动过程中最多调用一次onSelectStart
					if (this.selectNotifyPending && this.pointSelectListener != null) {
						// The flag is cleared here and set again only by resetSelectNotify, so
						// later presses do not call onSelectStart until the caller resets it.
						this.pointSelectListener.onSelectStart();
						this.selectNotifyPending = false;
					}

					// 切换为特征点拖动状态
					state = STATE_POINT_DRAG;
					// 刷新状态
					invalidate();

					// The press position is stored as both the last and the down position. At
					// release, down is compared with dragX and dragY to decide whether the point
					// moved.
					this.lastTouchX = x;
					this.lastTouchY = y;
					this.downX = x;
					this.downY = y;
				}
			}
		} else if (1 == eventCode) {
			// Moves outside a point drag are ignored but still return true.
			if (this.state == STATE_POINT_DRAG) {

				// 取得onTouch事件发生点相对于View左侧上方的坐标
				x = clampX(x);
				y = clampY(y);

				// 更新选中点位置
				dragX = x;
				dragY = y;
				// The point moves by the finger's change since the last event: a last x of 100 and
				// a new x of 104 move it 4 px right.
				selectedX = selectedX + dragX - lastTouchX;
				selectedY = selectedY + dragY - lastTouchY;

				// 设置当前被选特征点位置上的放大镜内容
				magnifierBitmap = cropMagnifier(selectedX,selectedY, faceBitmap);
				magnifierDstRect.left = (int) (selectedX - magnifierRadius);
				magnifierDstRect.right = (int) (selectedX + magnifierRadius);
				magnifierDstRect.top = (int) (selectedY - magnifierRadius * 2 - magnifierRadius* 0.3);
				magnifierDstRect.bottom = (int) (selectedY - magnifierRadius* 0.3);

				// 设置标志放大镜展示
				magnifying = true;

				// 选中点到拖动过程中最多调用一次onSelectStart
				if (this.selectNotifyPending && this.pointSelectListener != null) {
					this.pointSelectListener.onSelectStart();
					this.selectNotifyPending = false;
				}

				// 更新选中点在图片上的位置
				setImagePoint(selectedIndex, selectedX, selectedY);
				updateAllViewPoints();
				// 刷新状态
				invalidate();
				
				this.lastTouchX = x;
				this.lastTouchY = y;
			}
		} else {
			// Any eventCode other than 0 or 1 is treated as a release.
			if (this.state == STATE_POINT_DRAG) {
				// 取得onTouch事件发生点相对于View左侧上方的坐标
				x = clampX(x);
				y = clampY(y);

				// Release ends the lens and the drag, and clears the selection before the listener
				// notices are sent.
				magnifying = false;
				state = STATE_IDLE;
				updateAllViewPoints();

				selectedIndex = -1;

				// 如果点被移动过则通知特征点更新,然后通知点被松开
				if (this.pointSelectListener != null) {
					// The last move position is compared with the press position, so a press and
					// release with no move sends only the release notice.
					if (this.dragX - this.downX != 0 || this.dragY - this.downY != 0) {
						// The region boxes are rebuilt from the edited points, so later zooms
						// frame the new positions.
						updateRegionBounds();
						// Both notices are posted through the Handler with the same 100 ms delay,
						// and MSG_POINTS_CHANGED is queued first, so onPointsUpdated reaches the
						// listener before onPointReleased.
						handler.sendEmptyMessageDelayed(
								FaceView.MSG_POINTS_CHANGED,
								100);
					}

					handler.sendEmptyMessageDelayed(FaceView.MSG_RELEASE,
							100);
				}

				// 刷新状态
				invalidate();
			}
		}
		// Returns true whenever the first guard passes, even when the event changed nothing.
		return true;
	}

	/**
	 * 手指按下时调用
	 * 
	 * @return
	 */
	public boolean onDown(float x, float y) {
		if (!this.gestureEnabled)
			return false;

		return false;
	}

	/**
	 * 快速划动后调用,开始惯性移动
	 * 
	 * @return
	 */
	public boolean onFling(float vX, float vY) {
		if (!this.gestureEnabled)
			return false;

		// A fling starts only from a drag, and each axis is judged on its own speed.
		if (STATE_DRAG == state) {
			this.state = STATE_FLING;
			// 开启惯性动画移动
			boolean isVXPlus = vX > 0;
			boolean isVYPlus = vY > 0;
			// An axis qualifies only when its speed is at least FLING_MIN_VELOCITY and onDragStart
			// marked it scrollable.
			boolean vXOk = Math.abs(vX) < FLING_MIN_VELOCITY ? false
					: this.horizontalScrollable;
			boolean vYOk = Math.abs(vY) < FLING_MIN_VELOCITY ? false
					: this.verticalScrollable;

			// The 600 px move follows the sign of the velocity and is cut short so the image edge
			// does not pass the view edge. For example, vX = 4000 with faceRect.left = -200 gives
			// flingDx 600, which would make left 400 > 0, so flingDx becomes 200.
			if (vXOk && Math.abs(vX) > FLING_MAX_VELOCITY) {
				if (isVXPlus) {
					this.flingDx = FLING_MAX_VELOCITY / 5.0f;
					if (this.faceRect.left + flingDx > 0)
						flingDx = -faceRect.left;
				} else {
					this.flingDx = -FLING_MAX_VELOCITY / 5.0f;
					if (this.faceRect.right + flingDx < viewWidth)
						flingDx = viewWidth - faceRect.right;
				}
			}
			if (vYOk && Math.abs(vY) > FLING_MAX_VELOCITY) {
				if (isVYPlus) {
					this.flingDy = FLING_MAX_VELOCITY / 5.0f;
					// The vertical limits use the content padding instead of 0 and viewHeight.
					if (this.faceRect.top + flingDy > this.paddingTop)
						flingDy = -this.faceRect.top + this.paddingTop;
				} else {
					this.flingDy = -FLING_MAX_VELOCITY / 5.0f;
					if (this.faceRect.bottom + flingDy < viewHeight
							- this.paddingBottom)
						flingDy = viewHeight - this.faceRect.bottom
								- this.paddingBottom;
				}
			}

			// With no move on either axis the state goes back to STATE_DRAG, so onDragEnd can
			// still bring the image back inside its bounds.
			if (this.flingDx == 0.0f && this.flingDy == 0.0f) {
				this.state = STATE_DRAG;
			} else {
				this.state = STATE_ANIM;
				// The duration in ms is the distance divided by twice animSpeed: a 600 px fling
				// gives 600 / 4 = 150 ms.
				this.animDuration = (long) (Math.sqrt(flingDx * flingDx
						+ flingDy * flingDy) / (2 * this.animSpeed));
				scheduleAnim(FaceView.MSG_FLING);
			}
		}

		return false;
	}

	/**
	 * 当监听器设置后,如果手势为单击操作,则回调监听类的onSingleClick方法
	 */
	public boolean onSingleTap(float x, float y) {
		if (!this.gestureEnabled)
			return false;

		if (this.singleClickListener != null)
			this.singleClickListener.onSingleClick();
		return false;
	}

	/**
	 * 此方法为双击手势方法,可以在此决定是放大还是缩小当前图片及指定缩放比例和中心点
	 */
	public boolean onDoubleTap(float x, float y) {
		if (!this.gestureEnabled)
			return false;

		// A double tap acts only when idle, not during a drag or an animation.
		if (this.state == STATE_IDLE) {
			float targetFaceScale = 1;

			if (this.showMagnifier) {
				// At or below fitScale it zooms in to frame the face box, at coverScale or more,
				// centred in the view. Otherwise it zooms out to fitScale and moves the tapped
				// point toward the centre.
				if (this.faceScale <= this.fitScale) {
					targetFaceScale = zoomOutScale(this.faceBounds);
					if (targetFaceScale < this.coverScale)
						targetFaceScale = this.coverScale;

					x = toViewX(this.faceBounds.centerX());
					y = toViewY(this.faceBounds.centerY());
				} else
					targetFaceScale = this.fitScale;

				animateTo(x, y, this.faceScale, targetFaceScale, viewWidth / 2,
						viewHeight / 2);
			} else {
				// Without the magnifier it switches between coverScale and fitScale and keeps the
				// tapped point where it is.
				if ((targetFaceScale = this.faceScale) <= this.fitScale)
					targetFaceScale = this.coverScale;
				else
					targetFaceScale = this.fitScale;
				animateTo(x, y, this.faceScale, targetFaceScale, x, y);
			}
		}
		return false;
	}

	/**
	 * 双指缩放时调用,以两指的中点为中心缩放画面
	 * 
	 * @return
	 */
	public boolean onScale(int x0, int y0, int x1, int y1, float d, double span) {
		if (!this.gestureEnabled)
			return false;

		// 更新缩放比例
		this.faceScale *= d;

		// 以双指划动的中点进行放大或缩小处理
		float focusX = (x0 + x1) / 2.0f;
		float focusY = (y0 + y1) / 2.0f;

		// faceScale has already been multiplied by the pinch factor d, while faceRect still has
		// the old size. The focus keeps its fractional place: focus 300, left 100 and width 400
		// give a ratio of 0.5, so a new width of 800 puts the new left at 300 - 400 = -100. No
		// limit applies while pinching.
		float wid = this.faceRect.width();
		float hei = this.faceRect.height();
		float newWid = this.imageWidth * this.faceScale;
		float newHei = this.imageHeight * this.faceScale;

		// 保持中点在图片中的相对位置不变
		float leftRatio = (focusX - faceRect.left) / wid;
		float topRatio = (focusY - faceRect.top) / hei;

		faceRect.left = focusX - leftRatio * newWid;
		faceRect.top = focusY - topRatio * newHei;
		faceRect.right = faceRect.left + newWid;
		faceRect.bottom = faceRect.top + newHei;

		updateAllViewPoints();
		invalidate();
		return true;
	}

	/**
	 * 缩放动作结束时调用,将缩放比例限制在fitScale与maxScale之间.
	 * 
	 * @return
	 */
	public boolean onScaleEnd(int x0, int y0, int x1, int y1) {
		if (!this.gestureEnabled)
			return false;

		float focusX = (x0 + x1) / 2f;
		float focusY = (y0 + y1) / 2f;
		// A scale already inside fitScale..maxScale gives an animation with no scale change that
		// lasts the 200 ms minimum and recentres axes smaller than the view. Its end sets
		// STATE_IDLE, which is how the view leaves STATE_SCALE.
		float targetScale = this.faceScale;

		// 放大太多或缩小太小时恢复到限定范围内
		if (faceScale > maxScale)
			targetScale = maxScale;
		else if (faceScale < this.fitScale)
			targetScale = this.fitScale;

		animateTo(focusX, focusY, this.faceScale, targetScale, focusX, focusY);
		return true;
	}

	/**
	 * 缩放开始时调用,在空闲状态下切换为缩放状态
	 * 
	 * @return
	 */
	public boolean onScrollBegin(int x,int y,int x1,int y1) {
		// Switches to STATE_SCALE only from idle; onScale itself does not check the state.
		if (!this.gestureEnabled)
			return false;

		// 划动时设置状态
		if (state == STATE_IDLE)
			this.state = STATE_SCALE;

		return true;
	}

	/**
	 * 开始拖动画面时调用
	 * 
	 * @return
	 */
	public boolean onDragStart(float x,float y,float x1, float y1, float distanceX,
			float distanceY) {
		if (!this.gestureEnabled)
			return false;

		// The scroll flags are fixed here for the whole drag. An axis no larger than the view is
		// recentred afterwards by clampRect.
		if (this.state == STATE_IDLE) {
			this.state = STATE_DRAG;
			this.horizontalScrollable = true;
			this.verticalScrollable = true;
			if (faceRect.width() <= viewWidth)
				this.horizontalScrollable = false;
			if (faceRect.height() <= viewHeight)
				this.verticalScrollable = false;
		}

		return true;
	}

	/*
	 * 移动图片
	 */
	public boolean onDrag(float x,float y,float x1, float y1, float distanceX,
			float distanceY) {
		if (!this.gestureEnabled)
			return false;

		// 只有在moveFree为true或当前缩放比例不等于fitScale时才允许移动
		if (this.moveFree || !this.moveFree && this.faceScale != this.fitScale) {
			if (this.state == STATE_DRAG) {
				// The distances are subtracted, so a positive distance moves the image left or up.
				// Right and bottom are rebuilt from the scale rather than shifted.
				this.faceRect.left -= distanceX;
				this.faceRect.right = this.faceRect.left + this.imageWidth
						* this.faceScale;
				this.faceRect.top -= distanceY;
				this.faceRect.bottom = this.faceRect.top + this.imageHeight
						* this.faceScale;

				updateAllViewPoints();
				invalidate();
			}
			return true;
		}

		return false;
	}

	/**
	 * 拖动结束时调用,如果画面越界则动画移动到边界内
	 */
	public void onDragEnd(float x, float y, float x1 ,float y1, float distanceX,
			float distanceY) {
		if (!this.gestureEnabled)
			return;

		if (this.state == STATE_DRAG) {
			// 计算画面应处于的边界位置
			this.boundedRect = clampRect(this.faceRect);
			this.animDx = this.boundedRect.left - this.faceRect.left;
			this.animDy = this.boundedRect.top - this.faceRect.top;

			if (this.animDx == 0 && this.animDy == 0)
				state = STATE_IDLE;
			else {
				// 将状态设为ANIM,开始动画移动
				this.state = STATE_ANIM;
				// The duration in ms is the distance divided by animSpeed, so an 80 px correction
				// takes 40 ms.
				this.animDuration = (long) (Math.sqrt(this.animDx * this.animDx
						+ this.animDy * this.animDy) / this.animSpeed);
				scheduleAnim(FaceView.MSG_MOVE);
			}
		}
	}

	/**
	 * 仅显示特征点
	 * 
	 * Show all points. This only for show points,not
	 * change magnifier settings.
	 */
	public void showPoints() {
		// Points can be shown or hidden only when idle or animating and after setDecetePoint;
		// calls in other states are ignored.
		if ((state == STATE_IDLE || state == STATE_ANIM) && hasPoints
				&& !pointsVisible) {
			
			pointsVisible = true;
			// 计算特征点在View上的显示位置
			updateAllViewPoints();
			// 刷新状态
			invalidate();
		}
	}

	public void hidePoints() {
		if ((state == STATE_IDLE || state == STATE_ANIM) && hasPoints
				&& pointsVisible) {
			
			pointsVisible = false;
			// 刷新状态,不需要计算特征点在View上的显示位置
			invalidate();
		}
	}

	public boolean isPointsVisible() {
		return pointsVisible;
	}

	/* 以下方法为工具方法 */
	private float fitScale(Bitmap bm, boolean greatThanHeight) {
		// With greatThanHeight true it returns the smaller of the width and height ratios, so the
		// whole bitmap fits; with false it returns the larger, so the view is covered and one axis
		// overflows. It reads the live view size.
		float scale = 1.0f;
		float imageW = bm.getWidth();
		float imageH = bm.getHeight();
		float viewW = getWidth();
		float viewH = getHeight();

		if (greatThanHeight)
			scale = viewW / imageW < viewH / imageH ? viewW / imageW : viewH
					/ imageH;
		else
			scale = viewW / imageW > viewH / imageH ? viewW / imageW : viewH
					/ imageH;

		return scale;
	}

	/**
	 * 判断坐标点是否在人脸图片的显示区域内.
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	private boolean contains(float x, float y) {
		return x >= this.faceRect.left && x <= this.faceRect.right
				&& y >= this.faceRect.top && y <= this.faceRect.bottom;
	}

	/*
	 * 动画方法
	 */

	/**
	 * 将画面动画移动到边界区域内
	 */
	void animateMove() {
		// Each step places faceRect at the start position plus animDx*progress by subtracting what
		// earlier steps applied (animOffset). With animDx 100, progress 0.5 and then 0.8 adds 50
		// and then 30.
		long currentTime = SystemClock.uptimeMillis();

		// The clock starts at the first step, not when the move was scheduled.
		if (this.animStartTime == 0)
			this.animStartTime = currentTime;

		long lastTime = currentTime - this.animStartTime;

		// 只要当前的执行时间没有超过限定的时间,则一直处理状态
		if (lastTime < this.animDuration) {
			// 根据当前执行的时间计算动画移动的比例
			float progress = easeOut((float) lastTime / this.animDuration);
			this.faceRect.left += this.animDx * progress - this.animOffsetX;
			this.faceRect.top += this.animDy * progress - this.animOffsetY;
			this.faceRect.right += this.animDx * progress - this.animOffsetX;
			this.faceRect.bottom += this.animDy * progress - this.animOffsetY;

			this.animOffsetX = this.animDx * progress;
			this.animOffsetY = this.animDy * progress;

			// 更新当前的特征点坐标系
			updateAllViewPoints();

			// Each step posts the next message at once, so timing comes from uptimeMillis, not
			// from how many steps run.
			invalidate();
			// 继续添加动画事件处理消息
			scheduleAnim(FaceView.MSG_MOVE);
		} else {
			// The last step snaps faceRect to the clamped rectangle and clears the per-animation
			// fields, so the next animation starts fresh.
			this.faceRect.left = this.boundedRect.left;
			this.faceRect.right = this.boundedRect.right;
			this.faceRect.top = this.boundedRect.top;
			this.faceRect.bottom = this.boundedRect.bottom;

			this.animStartTime = 0;
			this.animOffsetX = 0;
			this.animOffsetY = 0;
			this.animDx = 0;
			this.animDy = 0;

			this.state = STATE_IDLE;

			// 更新当前的特征点坐标系
			updateAllViewPoints();

			invalidate();
		}
	}

	/**
	 * 划动之后惯性移动一段距离,结束后如画面越界则移动回边界内
	 */
	void animateFling() {
		long currentTime = SystemClock.uptimeMillis();

		if (this.animStartTime == 0)
			this.animStartTime = currentTime;

		long lastTime = currentTime - this.animStartTime;

		// 只要当前的执行时间没有超过限定的时间,则一直处理状态
		if (lastTime < this.animDuration) {
			// 根据当前执行的时间计算动画移动的比例
			float progress = easeOut((float) lastTime / this.animDuration);
			this.faceRect.left += this.flingDx * progress - this.animOffsetX;
			this.faceRect.top += this.flingDy * progress - this.animOffsetY;
			this.faceRect.right += this.flingDx * progress - this.animOffsetX;
			this.faceRect.bottom += this.flingDy * progress - this.animOffsetY;

			this.animOffsetX = this.flingDx * progress;
			this.animOffsetY = this.flingDy * progress;

			updateAllViewPoints();

			invalidate();
			// 继续添加动画事件处理消息
			scheduleAnim(FaceView.MSG_FLING);
		} else {
			// The last step applies what is left of the fling distance. It then checks the bounds
			// and, if needed, chains a MSG_MOVE animation back inside them while staying in
			// STATE_ANIM.
			this.faceRect.left += this.flingDx - animOffsetX;
			this.faceRect.top += this.flingDy - animOffsetY;
			this.faceRect.right += this.flingDx - animOffsetX;
			this.faceRect.bottom += this.flingDy - animOffsetY;

			this.animStartTime = 0;
			this.animOffsetX = 0;
			this.animOffsetY = 0;
			this.flingDx = 0;
			this.flingDy = 0;

			// 计算画面应处于的边界位置
			this.boundedRect = clampRect(this.faceRect);
			this.animDx = this.boundedRect.left - this.faceRect.left;
			this.animDy = this.boundedRect.top - this.faceRect.top;

			if (this.animDx == 0 && this.animDy == 0)
				state = STATE_IDLE;
			else {
				// 将状态设为ANIM,开始动画移动
				this.state = STATE_ANIM;
				this.animDuration = (long) (Math.sqrt(this.animDx * this.animDx
						+ this.animDy * this.animDy) / this.animSpeed);
				scheduleAnim(FaceView.MSG_MOVE);
			}

			updateAllViewPoints();
			invalidate();
		}
	}

	/**
	 * 动画缩放到目标比例
	 */
	void animateScale() {
		long currentTime = SystemClock.uptimeMillis();

		if (this.animStartTime == 0)
			this.animStartTime = currentTime;

		long lastTime = currentTime - this.animStartTime;

		// 只要当前的执行时间没有超过限定的时间,则一直处理状态
		if (lastTime < this.animDuration) {
			// 根据当前执行的时间计算动画的比例
			float progress = easeOut((float) lastTime / this.animDuration);
			// The scale follows the eased progress linearly: a start of 1, a target of 3 and
			// progress 0.5 give 2.
			this.faceScale = this.startScale + this.scaleDelta * progress;

			float wid = this.faceRect.width();
			float hei = this.faceRect.height();
			float newWid = this.imageWidth * this.faceScale;
			float newHei = this.imageHeight * this.faceScale;

			// 以焦点为中心缩放,并加上已移动的偏移量
			float leftRatio = (focusX + animOffsetX - faceRect.left) / wid;
			float topRatio = (focusY + animOffsetY - faceRect.top) / hei;

			this.faceRect.left = focusX - leftRatio * newWid + animDx * progress;
			this.faceRect.top = focusY - topRatio * newHei + animDy * progress;
			this.faceRect.right = this.faceRect.left + newWid;
			this.faceRect.bottom = this.faceRect.top + newHei;

			this.animOffsetX = this.animDx * progress;
			this.animOffsetY = this.animDy * progress;
			// 更新当前的特征点坐标系
			updateAllViewPoints();
			invalidate();
			// 继续添加动画事件处理消息
			scheduleAnim(FaceView.MSG_SCALE);
		} else {
			// The last step lands exactly on targetScale with the full pan offset.
			this.faceScale = this.targetScale;

			float wid = this.faceRect.width();
			float hei = this.faceRect.height();
			float newWid = this.imageWidth * this.faceScale;
			float newHei = this.imageHeight * this.faceScale;

			// 以焦点为中心缩放,并加上已移动的偏移量
			float leftRatio = (focusX + animOffsetX - faceRect.left) / wid;
			float topRatio = (focusY + animOffsetY - faceRect.top) / hei;

			faceRect.left = focusX - leftRatio * newWid + this.animDx;
			faceRect.top = focusY - topRatio * newHei + this.animDy;
			faceRect.right = faceRect.left + newWid;
			faceRect.bottom = faceRect.top + newHei;

			this.animOffsetX = 0;
			this.animOffsetY = 0;

			this.animStartTime = 0;
			this.animDx = 0;
			this.animDy = 0;

			this.state = STATE_IDLE;
			// 更新当前的特征点坐标系
			updateAllViewPoints();
			invalidate();
		}
	}

	/**
	 * A cubic ease-out, 1 - (1 - t)^3: t = 0.5 gives 0.875, so most of the motion happens early.
	 * The result is clamped to 0..1.
	 */
	float easeOut(float gesture) {
		float progress = (float) (1.0 - Math.pow(1.0f - gesture, 3.0));

		if (progress < 0)
			progress = 0f;
		if (progress > 1)
			progress = 1f;
		return progress;
	}

	/*
	 * 坐标系变换方法
	 */
	/**
	 * 计算画面越界时应调整到的位置
	 * 
	 * @param rect
	 * @return
	 */
	private RectF clampRect(RectF rect) {
		// Returns a new rectangle of the same size moved back inside the limits. A left edge past
		// 0 is pulled to 0, and then a right edge short of viewWidth is pushed to viewWidth. For
		// an image narrower than the view both rules fire and the right one wins.
		RectF boundedRect = new RectF();
		float left = rect.left;
		float right = rect.right;
		float top = rect.top;
		float bottom = rect.bottom;
		boundedRect.left = rect.left;
		boundedRect.right = rect.right;
		boundedRect.top = rect.top;
		boundedRect.bottom = rect.bottom;

		// 如果向右移动了,这时要将图片位置设为左侧边界大小
		if (left > 0) {
			boundedRect.left = 0;
			boundedRect.right = rect.width();
		}

		// 如果向下移动了
		if (top > this.paddingTop) {
			boundedRect.top = this.paddingTop;
			boundedRect.bottom = this.paddingTop + rect.height();
		}

		// 如果向左移动了
		if (right < viewWidth) {
			boundedRect.right = viewWidth;
			boundedRect.left = boundedRect.right - rect.width();
		}

		// 如果向上移动了
		if (bottom < viewHeight - this.paddingBottom) {
			boundedRect.bottom = viewHeight - this.paddingBottom;
			boundedRect.top = boundedRect.bottom - rect.height();
		}

		// 当设置过不可在x轴上移动时
		if (!horizontalScrollable) {
			// A non-scrollable axis is centred instead, overriding the edge rules; the vertical
			// centring is skipped when moveFree is set. A view of 1000 and a width of 600 give
			// left 200 and right 800.
			boundedRect.left = (viewWidth - rect.width()) / 2;
			boundedRect.right = (viewWidth + rect.width()) / 2;
		}

		// 当设置过不可在y轴上移动时
		if (!verticalScrollable && !this.moveFree) {
			boundedRect.top = (viewHeight - rect.height()) / 2;
			boundedRect.bottom = (viewHeight + rect.height()) / 2;
		}

		return boundedRect;
	}

	/*
	 * 以下为Handler消息处理和动画方法
	 */
	private void createHandler() {
		// Created once. release sets it to null, and only onDraw's STATE_INIT path creates it
		// again.
		if (this.handler == null)
			this.handler = new FaceHandler(this);
	}

	/** 消息分发 */
	private void dispatchMessage(Message msg) {
		// The Handler is created during onDraw with no Looper argument, so these messages run on
		// the thread that draws the view.
		switch (msg.what) {

		case FaceView.MSG_MOVE:
			animateMove();
			break;

		case FaceView.MSG_FLING:
			animateFling();
			break;

		case FaceView.MSG_SCALE:
			animateScale();
			break;

		case MSG_POINTS_CHANGED:
			// Listener messages are posted only when pointSelectListener was non-null at release
			// time.
			this.pointSelectListener.onPointsUpdated(this.getDetectPoint());
			break;
			
		case MSG_RELEASE:
			this.pointSelectListener.onPointReleased();
			break;
		}
	}

	/** 以弱引用持有View的Handler */
	private static class FaceHandler extends Handler {
		/**
		 * The weak reference lets the view be collected while messages are still queued; when it
		 * has been cleared, the message is dropped.
		 */
		private final WeakReference<FaceView> viewRef;

		FaceHandler(FaceView faceView) {
			this.viewRef = new WeakReference<FaceView>(faceView);
		}

		@Override
		public void handleMessage(Message msg) {
			FaceView view = this.viewRef.get();

			if (view != null)
				view.dispatchMessage(msg);
		}
	}

	/** Handler消息类型 */
	private static final int MSG_MOVE = 1, MSG_FLING = 2, MSG_SCALE = 3,MSG_POINTS_CHANGED = 4,MSG_RELEASE = 5;

	/**
	 * Any pending message of the three animation kinds is removed before posting, so at most one
	 * animation step is queued and a new animation replaces the old chain. Listener messages 4 and
	 * 5 are left alone.
	 */
	private void scheduleAnim(int type) {
		if (this.handler != null) {
			this.handler.removeMessages(FaceView.MSG_MOVE);
			this.handler.removeMessages(FaceView.MSG_FLING);
			this.handler.removeMessages(FaceView.MSG_SCALE);

			Message msg = handler.obtainMessage(type);
			handler.sendMessage(msg);
		}
	}

	/*
	 * 放大镜及绘制方法
	 */

	private Bitmap cropMagnifier(float x, float y, Bitmap src) {
		// Returns null for a missing or recycled bitmap.
		if (src == null || src.isRecycled())
			return null;

		// 先将View上的坐标转换为人脸位图的坐标,即Bitmap的坐标系
		float imageX = toImageX(x);
		float imageY = toImageY(y);

		// 根据Bitmap实际尺寸剪切出选中点周围的方形区域
		Rect srcRect = new Rect((int) (imageX - (magnifierRadius / 2f) / faceScale),
				(int) (imageY - (magnifierRadius / 2f) / faceScale),
				(int) (imageX + (magnifierRadius / 2f) / faceScale), (int) (imageY + (magnifierRadius / 2f) / faceScale));

		// RGB_565 has no alpha channel; circleBitmap makes the round cut later.
		Bitmap mag = Bitmap.createBitmap(magnifierSrcRect.width(), magnifierSrcRect.height(),Bitmap.Config.RGB_565);

		// 画板canvas实例化
		Canvas canvas = new Canvas(mag);
		// 从人像中剪切出Bitmap
		canvas.drawBitmap(src, srcRect, magnifierSrcRect, null);
		// 计算出放大镜的大小与剪切范围的比例
		Rect tmpRect = new Rect();
		// The ratio is always 2, the same doubling as the crop.
		float ratio = magnifierRadius / (magnifierRadius / 2f);

		// 画出剪切范围内放大过的其它特征点
		for (int i = 0; i < this.points.length; i++) {
			if (i == selectedIndex)
				continue;

			PointF pp = points[i].screenPoint;

			// 过滤不在取景区域内的点
			if (distance(x, y, pp.x, pp.y) > (magnifierRadius / 2f))
				continue;

			// Other points within r/2 view pixels of the selection are mapped into lens
			// coordinates as r plus twice their offset: a point 20 px right of the selection lands
			// at r + 40.
			float px = magnifierRadius + (pp.x - x) * ratio;
			float py = magnifierRadius + (pp.y - y) * ratio;

			tmpRect.left = (int) (px - normalRadius);
			tmpRect.right = (int) (px + normalRadius);
			tmpRect.top = (int) (py - normalRadius);
			tmpRect.bottom = (int) (py + normalRadius);

			canvas.drawBitmap(normalBitmap, null, tmpRect, null);
		}

		Rect enlargeRect = new Rect();
		// The selected point itself is drawn at the lens centre.
		enlargeRect.left = (int) (magnifierRadius - checkRadius);
		enlargeRect.right = (int) (magnifierRadius + checkRadius);
		enlargeRect.top = (int) (magnifierRadius - checkRadius);
		enlargeRect.bottom = (int) (magnifierRadius + checkRadius);

		// 绘制中心选中的特征点到中央
		canvas.drawBitmap(checkBitmap, null, enlargeRect, null);
		return mag;
	}

	/**
	 * Find the point closest to the given point.
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	private int nearestPointIndex(float x, float y) {
		// A linear search from index 0 in which ties keep the lower index; points must hold at
		// least one element.
		int index = 0;
		double nearest = distance(x, y, points[0].screenPoint.x,points[0].screenPoint.y);

		for (int i = 1; i < points.length; i++) {
			double dis = distance(x, y, points[i].screenPoint.x,
					points[i].screenPoint.y);

			if (dis < nearest) {
				nearest = dis;
				index = i;
			}
		}

		return index;
	}

	/**
	 * Get the distance of two points.
	 * 
	 * @return
	 */
	private double distance(float x1, float y1, float x2, float y2) {
		return Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
	}

	/**
	 * 获取X点相对于View的位置,并限制在人脸图片区域内
	 * 
	 * @return
	 */
	private float clampX(float x) {
		// Subtracts the view's left from onLayout and then clamps 2 px inside faceRect. With
		// faceRect.left at 50, an x of 40 becomes 52.
		x = x - viewLeft;

		if (x < this.faceRect.left + 2)
			x = this.faceRect.left + 2;
		else if (x > this.faceRect.right - 2)
			x = this.faceRect.right - 2;

		return x;
	}

	/**
	 * 获取Y点相对于View的位置,并限制在人脸图片区域内
	 * 
	 * @return
	 */
	private float clampY(float y) {
		y = y - viewTop;

		if (y < this.faceRect.top + 2)
			y = this.faceRect.top + 2;
		else if (y > this.faceRect.bottom - 2)
			y = this.faceRect.bottom - 2;

		return y;
	}

	/** 根据人脸图片Bitmap的尺寸,将屏幕坐标转换为Bitmap坐标 */
	private float toImageX(float x) {
		// The inverse of the toViewX mapping, without clamping.
		return (x - faceRect.left) / faceScale;
	}

	/** 根据人脸图片Bitmap的尺寸,将屏幕坐标转换为Bitmap坐标 */
	private float toImageY(float y) {
		return (y - faceRect.top) / faceScale;
	}

	/** 将Bitmap坐标转换为屏幕坐标,并限制在人脸图片区域内 */
	private float toViewX(float x) {
		// Maps a bitmap x to a view x and clamps it 2 px inside faceRect, so points at the very
		// image edge are drawn just inside it. With left -100 and scale 2, x 50 gives 0.
		x = faceRect.left + faceScale * x;

		if (x < this.faceRect.left + 2)
			x = this.faceRect.left + 2;
		else if (x > this.faceRect.right - 2)
			x = this.faceRect.right - 2;

		return x;
	}

	/** 将Bitmap坐标转换为屏幕坐标,并限制在人脸图片区域内 */
	private float toViewY(float y) {
		y = faceRect.top + faceScale * y;

		if (y < this.faceRect.top + 2)
			y = this.faceRect.top + 2;
		else if (y > this.faceRect.bottom - 2)
			y = this.faceRect.bottom - 2;

		return y;
	}

	/** 根据人脸图片上的坐标计算第idx个点在View上的位置 */
	private void updateViewPoint(int idx) {
		// Does nothing until points have been set.
		if (!hasPoints || idx >= points.length)
			return;

		points[idx].screenPoint.x = toViewX(points[idx].originalPoint.x);
		points[idx].screenPoint.y = toViewY(points[idx].originalPoint.y);
	}

	/** 更新全部点在View上的位置 */
	private void updateAllViewPoints() {
		if (!hasPoints)
			return;

		for (int i = 0; i < points.length; i++)
			updateViewPoint(i);
	}

	/** 设置第idx个点位置为View上被选中的点位置 */
	private void setImagePoint(int idx, float x, float y) {
		// The inverse of updateViewPoint: it writes bitmap-space coordinates from a view position.
		if (!hasPoints || idx >= points.length)
			return;

		points[idx].originalPoint.x = toImageX(x);
		points[idx].originalPoint.y = toImageY(y);
	}

	/**
	 * Holds one landmark: screenPoint in view pixels, derived from originalPoint in bitmap pixels,
	 * plus its region code.
	 */
	class FacePoint {
		PointF screenPoint;
		PointF originalPoint;
		int type;
		static final int REGION_CONTOUR = 0, REGION_BROW = 1, REGION_EYE = 2,
				REGION_NOSE = 3, REGION_MOUTH = 4;
	}

	/**
	 * 取得numBegin到numEnd之间特征点原始坐标的最小x和最小y.
	 * 
	 * @param numBegin
	 * @param numEnd
	 * @param array
	 * @return
	 */
	private PointF minPoint(int numBegin, int numEnd, FacePoint[] array) {
		// Takes the x and y minima separately over the inclusive index range, so the result need
		// not be one of the points. numBegin must be a valid index.
		float minx = array[numBegin].originalPoint.x;
		float miny = array[numBegin].originalPoint.y;
		PointF minP = new PointF();

		for (int i = numBegin + 1; i <= numEnd; i++) {
			if (array[i].originalPoint.x < minx)
				minx = array[i].originalPoint.x;

			if (array[i].originalPoint.y < miny)
				miny = array[i].originalPoint.y;
		}

		minP.x = minx;
		minP.y = miny;

		return minP;
	}

	// 取得numBegin到numEnd之间特征点原始坐标的最大x和最大y
	private PointF maxPoint(int numBegin, int numEnd, FacePoint[] array) {
		float maxx = array[numBegin].originalPoint.x;
		float maxy = array[numBegin].originalPoint.y;
		PointF maxP = new PointF();

		for (int i = numBegin + 1; i <= numEnd; i++) {
			if (array[i].originalPoint.x > maxx)
				maxx = array[i].originalPoint.x;

			if (array[i].originalPoint.y > maxy)
				maxy = array[i].originalPoint.y;
		}

		maxP.x = maxx;
		maxP.y = maxy;

		return maxP;
	}

	/*
	 * ViewController方法
	 */
	/**
	 * 缩放画面至选定的五官区域
	 * 
	 * @param index
	 *            五官区域的索引值 0:脸部 1:眉毛 2:眼睛 3:鼻子 4:嘴巴
	 */
	public void selectPoint(int index) {
		selectPoint(index,false);
	}

	public void selectPoint(int index,boolean isItem) {
		// 确保状态完全停止动画滚动
		if (state == STATE_ANIM) {
			// A running animation is cut short: its pending scale message is removed and state is
			// forced to idle, so faceRect stays wherever the last step put it.
			if (handler != null)
				handler.removeMessages(FaceView.MSG_SCALE);
			this.animOffsetX = 0;
			this.animOffsetY = 0;

			this.animStartTime = 0;
			this.animDx = 0;
			this.animDy = 0;

			this.state = STATE_IDLE;
		}

		// 如果处于空闲状态,则计算区域中心点和缩放比例
		if (this.state == STATE_IDLE) {
			
			// Each case centres the chosen region's box and zooms to fit it at 67% of the view;
			// the face with isItem uses 80%. Any other index leaves posX, posY and newScale at 0.
			float newScale = 0f;
			float posX = 0f;
			float posY = 0f;

			switch (index) {
			case 0:
				posX = toViewX(this.faceBounds.centerX());
				posY = toViewY(this.faceBounds.centerY());
				// 根据isItem选择脸部区域的缩放比例
				if(isItem == true)
				{
					newScale = zoomInScale(this.faceBounds);	
				}
				else
				{	
					newScale = zoomOutScale(this.faceBounds);
				}
				break;
			case 1:
				posX = toViewX(this.browBounds.centerX());
				posY = toViewY(this.browBounds.centerY());
				newScale = zoomOutScale(this.browBounds);
				break;

			case 2:
				posX = toViewX(this.eyeBounds.centerX());
				posY = toViewY(this.eyeBounds.centerY());
				newScale = zoomOutScale(this.eyeBounds);
				break;
			case 3:
				posX = toViewX(this.noseBounds.centerX());
				posY = toViewY(this.noseBounds.centerY());
				newScale = zoomOutScale(this.noseBounds);
				break;
			case 4:
				posX = toViewX(this.mouthBounds.centerX());
				posY = toViewY(this.mouthBounds.centerY());
				newScale = zoomOutScale(this.mouthBounds);
				break;
			}
			// 动画到指定点
			animateTo(posX, posY, this.faceScale, newScale, viewWidth / 2,
					viewHeight / 2);
		}
	}//selectPoint

	/**
	 * 根据一个区域的边界缩放并滚动到该区域
	 * 
	 * @param rect
	 */
	public void zoomToRect(RectF rect) {
		// Acts only when idle.
		if (this.state == STATE_IDLE) {
			float newScale = 0;
			// The rect is in bitmap coordinates and converted to view coordinates here.
			// zoomOutScale measures it in bitmap pixels, giving an absolute scale.
			RectF viewRect = toViewRect(rect);
			// The centre comes from the view-space box, which is clamped inside faceRect, while
			// the scale comes from the box's bitmap-space size.
			float posX = (viewRect.left + viewRect.right) / 2;
			float posY = (viewRect.top + viewRect.bottom) / 2;
			newScale = zoomOutScale(rect);

			// 动画到指定点
			animateTo(posX, posY, this.faceScale, newScale, viewWidth / 2,
					viewHeight / 2);
		}
	}

	/**
	 * 当需要缩放至某个点时,调用此方法
	 * 
	 * @param x
	 * @param y
	 */
	private void animateTo(float x, float y, float beginScale, float endScale,
			float dragX, float dragY) {
		// Sets STATE_ANIM at once, so idle-only actions are refused until animateScale finishes.
		// The pan offset is the computeOffset result at the target scale, and animateScale spreads
		// it over the duration.
		this.state = STATE_ANIM;

		// 缩放移动的目标点
		this.targetScale = endScale;
		this.startScale = beginScale;
		this.focusX = x;
		this.focusY = y;

		// 计算缩放后需要移动的偏移量
		float[] delta = new float[2];
		computeOffset(this.faceRect, this.targetScale, focusX, focusY, dragX,
				dragY, delta);
		this.animDx = delta[0];
		this.animDy = delta[1];
		this.scaleDelta = this.targetScale - this.startScale;

		// 计算动画时间
		this.animDuration = (long) (scaleDelta * 100);
		// The duration is 100 ms per unit of scale change with a 200 ms floor, and a zoom-out
		// gives a negative product and so also 200 ms. Going from 1.5 to 4.0 takes 250 ms.
		if (this.animDuration < 200)
			this.animDuration = 200;

		scheduleAnim(FaceView.MSG_SCALE);

	}

	/**
	 * 计算放大或缩小后新位置与目标位置的偏移量
	 * 
	 * @param rect
	 * @param newScale
	 * @param targetX
	 * @param targetY
	 * @param winX
	 * @param winY
	 * @param delta
	 */
	private void computeOffset(RectF rect, float newScale, float targetX,
			float targetY, float winX, float winY, float[] delta) {
		// Predicts the rectangle after scaling about the target. On an axis at least as big as the
		// view, delta moves the target to the window point without opening an edge gap; a smaller
		// axis is centred. For example, with view width 1000, left -500, right 1500, target 800
		// and window 500, delta is -300; left -800 and right 1200 still cover the view, so -300
		// stands.
		float wid = rect.width();
		float hei = rect.height();
		float newWid = this.imageWidth * newScale;
		float newHei = this.imageHeight * newScale;
		float leftRatio = (targetX - rect.left) / wid;
		float topRatio = (targetY - rect.top) / hei;
		RectF newRect = new RectF();
		newRect.left = targetX - leftRatio * newWid;
		newRect.top = targetY - topRatio * newHei;
		newRect.right = newRect.left + newWid;
		newRect.bottom = newRect.top + newHei;

		delta[0] = 0;
		delta[1] = 0;

		// 计算scale后是否能水平居中
		if (newRect.width() >= this.viewWidth) {
			// 图片要足够宽才可水平滚动
			delta[0] = winX - targetX;

			if (newRect.left + delta[0] > 0)
				delta[0] = -newRect.left;
			else if (newRect.right + delta[0] < this.viewWidth)
				delta[0] = this.viewWidth - newRect.right;
		} else {
			// 水平居中的offset
			delta[0] = this.viewWidth / 2 - newRect.centerX();
		}

		// 计算scale后是否能垂直居中
		if (newRect.height() >= this.viewHeight) {
			delta[1] = winY - targetY;

			if (newRect.top + delta[1] > 0)
				delta[1] = -newRect.top;
			else if (newRect.bottom + delta[1] < this.viewHeight)
				delta[1] = this.viewHeight - newRect.bottom;
		} else {
			// 垂直居中的offset
			delta[1] = this.viewHeight / 2 - newRect.centerY();
		}

	}

	/**
	 * 初始化放大镜
	 */
	private void initMagnifier() {
		// magnifierRadius is half the frame bitmap's width, so the lens and crop sizes follow that
		// image.
		this.magnifierPaint = new Paint();
		this.magnifierPaint.setAntiAlias(true);
		this.magnifierPaint.setColor(0xff008000);
		this.magnifierPaint.setStyle(Paint.Style.STROKE);
		this.magnifierFrame = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.magnifier);
		this.magnifierRadius = this.magnifierFrame.getWidth() / 2;
		this.magnifierSrcRect = new Rect(0, 0, magnifierRadius * 2,
				magnifierRadius * 2);
		this.magnifierDstRect = new Rect();
	}

	private Bitmap circleBitmap(Bitmap mag) {
		// Copies the lens into an ARGB bitmap clipped to a circle 8 px inside its half-width,
		// leaving the corners transparent. onDraw makes a new one each time it draws while
		// magnifying.
		Bitmap output = Bitmap.createBitmap(mag.getWidth(), mag.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		paint.setColor(color);
		paint.setAntiAlias(true);
		final Rect rect = new Rect(0, 0, mag.getWidth(), mag.getHeight());

		int x = mag.getWidth() / 2;
		int y = mag.getHeight() / 2;
		float radius = mag.getWidth() / 2 - 8.0f;
		Path path = new Path();

		path.reset();
		path.addCircle(x, y, radius, android.graphics.Path.Direction.CCW);
		canvas.clipPath(path);

		canvas.drawBitmap(mag, rect, rect, paint);
		return output;
	}

	/**
	 * 根据指定区域范围确定适合的缩放比例
	 * 
	 * @return
	 */
	private float zoomOutScale(RectF bounds) {
		// Takes the smaller of the view-to-box ratios so the whole box fits, keeps 67% of it and
		// caps the result at maxScale. A 1080x1920 view and a 300x400 box give min(3.6, 4.8) =
		// 3.6, and about 2.41 after the 67% cut. A box of zero width and height gives infinite
		// ratios, which the cap turns into maxScale.
		float s = viewWidth / bounds.width() < viewHeight / bounds.height() ? viewWidth
				/ bounds.width() : viewHeight / bounds.height();
		s *= 0.67f;

		if (maxScale < s)
			s = maxScale;

		return s;
	}

	/**
	 * Works as zoomOutScale but keeps 80% of the fitting ratio, so the box fills more of the view.
	 */
	private float zoomInScale(RectF bounds) {
		float s = viewWidth / bounds.width() < viewHeight / bounds.height() ? viewWidth
				/ bounds.width() : viewHeight / bounds.height();
		s *= 0.8f;

		if (maxScale < s)
			s = maxScale;

		return s;
	}

	/**
	 * Each edge goes through toViewX or toViewY, so the result is clamped 2 px inside faceRect.
	 */
	private RectF toViewRect(RectF imageRect) {
		RectF out = new RectF();
		out.left = toViewX(imageRect.left);
		out.right = toViewX(imageRect.right);
		out.top = toViewY(imageRect.top);
		out.bottom = toViewY(imageRect.bottom);
		return out;
	}

	/*
	 * 以下为其它辅助方法
	 */

	/**
	 * 取得状态
	 * 
	 * @return
	 */
	public boolean isGestureEnabled() {
		return this.gestureEnabled;
	}

	/**
	 * 屏蔽触屏事件
	 * 
	 * @param enable
	 */
	public void setEnableGestureDetector(boolean enable) {
		this.gestureEnabled = enable;
	}

	public void setFaceBackground(int res) {
	}

	/**
	 * Read only when the scales are computed, in initImage or updateFaceBitmap.
	 */
	public void setNeedFitInImage(boolean need) {
		this.fitInImage = need;
	}

	/**
	 * 设置是否显示放大镜
	 * 
	 * @param show
	 */
	public void setShowMagnifier(boolean show) {
		// Also gates onTouch, so turning it off stops point editing.
		this.showMagnifier = show;
	}

	/**
	 * 设置人脸图像并重新计算缩放比例和显示位置.
	 * 
	 * @param bitmap
	 */
	public void updateFaceBitmap(Bitmap bitmap) {
		// Unlike setFaceBitmap, this stores a null bitmap and recomputes placement at once from
		// the current view size. Point bitmaps are reloaded here only when the magnifier is on. It
		// does not change state, so before the first draw onDraw's initImage computes placement
		// again.
		this.faceBitmap = bitmap;
		// 刷新scale属性
		if (this.faceBitmap != null) {
			this.imageWidth = this.faceBitmap.getWidth();
			this.imageHeight = this.faceBitmap.getHeight();
			this.viewWidth = this.getWidth();
			this.viewHeight = this.getHeight();

			// 计算原始Bitmap能够适应屏幕的最合适大小,根据具体需求判断是填充整个view还是最合理显示
			this.fitScale = fitScale(this.faceBitmap, true);
			this.coverScale = fitScale(this.faceBitmap, false);

			if (this.fitInImage)
				this.faceScale = fitScale;
			else
				this.faceScale = coverScale;

			if (this.hasPoints) {
				this.updateAllViewPoints();
				// Unlike initImage, this path does not raise the face zoom to coverScale.
				this.faceScale = zoomOutScale(this.faceBounds);

				this.faceRect.left = viewWidth / 2 - imageWidth / 2
						* this.faceScale;
				this.faceRect.top = viewHeight / 2 - imageHeight / 2
						* this.faceScale;
				this.faceRect.right = this.faceRect.left + imageWidth
						* this.faceScale;
				this.faceRect.bottom = this.faceRect.top + imageHeight
						* this.faceScale;

				float originCenterX = toViewX(this.faceBounds.centerX());
				float originCenterY = toViewY(this.faceBounds.centerY());
				float[] delta = new float[2];
				computeOffset(this.faceRect, this.faceScale, originCenterX,
						originCenterY, viewWidth / 2, viewHeight / 2, delta);

				this.faceRect.left += delta[0];
				this.faceRect.top += delta[1];
				this.faceRect.right += delta[0];
				this.faceRect.bottom += delta[1];
			} else {
				// 设置Image的位置为相对于View居中位置
				this.faceRect.left = viewWidth / 2 - imageWidth / 2
						* this.faceScale;
				this.faceRect.top = viewHeight / 2 - imageHeight / 2
						* this.faceScale;
				this.faceRect.right = faceRect.left + imageWidth * faceScale;
				this.faceRect.bottom = faceRect.top + imageHeight * faceScale;
			}

			if (this.showMagnifier) {
				// 初始化放大镜
				this.initMagnifier();
				// 初始化特征点位图及宽高变量
				normalBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.keypointnormal);
				checkBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.keypointcheck);
				normalRadius = normalBitmap.getWidth() / 2.0f;
				checkRadius = checkBitmap.getWidth() / 2.0f;
			}

		}

		invalidate();
	}

	private void updateRegionBounds() {
		// The region boxes are rebuilt in bitmap space from the same fixed index ranges that
		// setDecetePoint uses to assign regions.
		PointF min = new PointF();
		PointF max = new PointF();

		min.set(minPoint(0, 17, points));
		this.faceBounds.left = min.x;
		this.faceBounds.top = min.y;
		max.set(maxPoint(0, 17, points));
		this.faceBounds.right = max.x;
		this.faceBounds.bottom = max.y;

		min.set(minPoint(2, 5, points));
		this.browBounds.left = min.x;
		this.browBounds.top = min.y;
		max.set(maxPoint(2, 5, points));
		this.browBounds.right = max.x;
		this.browBounds.bottom = max.y;

		min.set(minPoint(6, 9, points));
		this.eyeBounds.left = min.x;
		this.eyeBounds.top = min.y;
		max.set(maxPoint(6, 9, points));
		this.eyeBounds.right = max.x;
		this.eyeBounds.bottom = max.y;

		min.set(minPoint(10, 11, points));
		this.noseBounds.left = min.x;
		this.noseBounds.top = min.y;
		max.set(maxPoint(10, 11, points));
		this.noseBounds.right = max.x;
		this.noseBounds.bottom = max.y;

		min.set(minPoint(12, 17, points));
		this.mouthBounds.left = min.x;
		this.mouthBounds.top = min.y;
		max.set(maxPoint(12, 17, points));
		this.mouthBounds.right = max.x;
		this.mouthBounds.bottom = max.y;
	}

	public float getFaceScale() {
		return this.faceScale;
	}

	/**
	 * Returns the live rectangle itself, so a change to it moves the image without updating the
	 * points.
	 */
	public RectF getFaceRect() {
		return this.faceRect;
	}

	
	/**
	 * onSingleTap calls this on every tap that passes the gesture guard.
	 */
	public interface OnSingleClickListener {
		/**
		 * faceView单点点击监听方法
		 */
		public void onSingleClick();

	}

	// 此接口用于监听用户选择或松开某个特征点时的回调方法
	public interface OnPointSelectListener {
		/**
		 * 用户选择某个特征点时的回调方法
		 * 
		 * @param idx
		 */
		public void onPointSelected(int idx);

		/**
		 * 选中点到拖动过程中最多回调一次
		 */
		public void onSelectStart();

		/**
		 * 特征点位置被移动后,回调此方法
		 * 
		 * @param points
		 */
		public void onPointsUpdated(Point[] points);
		
		/**
		 * 当用户放开某个特征点时,回调此方法
		 */
		public void onPointReleased();
	}
}

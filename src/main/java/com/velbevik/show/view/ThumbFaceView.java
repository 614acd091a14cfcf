/*
 * Displays a face bitmap with key point markers and animates zooming in on one point and back out.
 * Layout waits for the first onDraw that has a bitmap: that call fits the bitmap to the view, sets
 * the scale range from the fit scale up to three times it, creates the handler, loads the marker
 * images and moves state from INIT to IDLE. zoomToKeyPoint and resetZoom compute a target scale
 * and a clamped pan, switch to ANIMATING and post messages. ThumbFaceHandler turns those messages
 * into stepAnimation calls until the duration passes. imageRect holds the bitmap's on-screen
 * rectangle, and key point positions are recomputed from it.
 */
package com.velbevik.show.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.velbevik.show.R;

public class ThumbFaceView extends View {
   private static final int MSG_ANIMATE = 1;
   /**
    * Lifecycle: INIT until the first draw with a bitmap lays it out, then IDLE, and ANIMATING
    * while zoom frames are pending.
    */
   private static final int STATE_INIT = 4096;
   private static final int STATE_IDLE = 4097;
   private static final int STATE_ANIMATING = 4098;
   private static final String TAG = ThumbFaceView.class.getSimpleName();
   /**
    * Total pan for the running animation; each frame applies the eased share of it.
    */
   private float offsetX;
   private float offsetY;
   /**
    * View position of the focused key point when the animation began; the zoom pivots about it.
    */
   private float focusX;
   private float focusY;
   private float targetScale;
   /**
    * targetScale minus startScale; it also sets the animation length.
    */
   private float scaleDelta;
   private float startScale;
   /**
    * Created on the first layout, so zoomToKeyPoint and resetZoom only use it once state has left
    * INIT.
    */
   private Handler handler;
   private float viewWidth;
   private float viewHeight;
   private float bitmapWidth;
   private float bitmapHeight;
   private KeyPoint[] keyPoints;
   private float normalRadius;
   private float checkRadius;
   /**
    * Zero means the next frame records its own time as the start.
    */
   private long animStartTime;
   private long animDuration;
   private int backgroundColor = -16777216;
   /**
    * True picks the scale that fits the whole bitmap inside the view; false picks the scale that
    * covers the view.
    */
   private boolean fitInside = true;
   private float minScale = 1.0F;
   private float maxScale = 3.0F;
   private Bitmap faceBitmap = null;
   private float scale = 1.0F;
   /**
    * Bitmap's current on-screen rectangle; drawing and every key point view position derive from
    * it.
    */
   private RectF imageRect = new RectF();
   private boolean pointMoved = false;
   private boolean hasKeyPoints = false;
   /**
    * Index of the key point drawn with the check marker, or -1 when none is selected.
    */
   private int selectedIndex = -1;
   private Bitmap normalBitmap = null;
   private Bitmap checkBitmap = null;
   private int state = STATE_INIT;
   /**
    * Share of the pan already applied by the previous frame; stepAnimation adds it back to the
    * focus to find where the pivot sits now.
    */
   private float appliedOffsetX = 0.0F;
   private float appliedOffsetY = 0.0F;

   public ThumbFaceView(Context context) {
      super(context);
   }

   public ThumbFaceView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   public ThumbFaceView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }


   public void setFaceBitmap(Bitmap bitmap) {
      faceBitmap = bitmap;
      requestLayout();
   }

   /**
    * Before the first layout only the origin coordinates are set; view positions are filled in by
    * updateKeyPoints once the layout is known. A null array leaves the previous points in place.
    */
   public void setDecetePoint(Point[] points) {
      if (points != null) {
         int length = points.length;
         keyPoints = new KeyPoint[length];
         for (int i = 0; i < length; i++) {
            keyPoints[i] = new KeyPoint();
            keyPoints[i].origin = new PointF();
            keyPoints[i].position = new PointF();
            keyPoints[i].restPosition = new PointF();
            keyPoints[i].origin.x = points[i].x;
            keyPoints[i].origin.y = points[i].y;
            // Before layout, scale and imageRect are not yet known, so positions wait for
            // initLayout.
            if (state != STATE_INIT) {
               keyPoints[i].position.set(toViewX(points[i].x), toViewY(points[i].y));
               // restPosition is where the point sits with the bitmap centred at minScale, which
               // resetZoom returns it to. For example, view width 400, bitmap width 200, minScale
               // 2 and x 50 give 200 + (50 − 100) × 2 = 100.
               keyPoints[i].restPosition.set(viewWidth / 2.0F + (points[i].x - bitmapWidth / 2.0F) * minScale, viewHeight / 2.0F + (points[i].y - bitmapHeight / 2.0F) * minScale);
            }
         }
         hasKeyPoints = true;
         invalidate();
      }
   }

   /**
    * Starts an animated zoom to maxScale about the key point at index, panned toward the view
    * centre within the limits computeCenterOffset allows. Before the first layout, or for an
    * out-of-range index, nothing happens. Once laid out, keyPoints must be set because its length
    * is read.
    */
   public void zoomToKeyPoint(int index) {
      // A running animation is cut short: the partly zoomed imageRect and scale stay, and only the
      // pan bookkeeping is cleared, so the new zoom starts from what is on screen.
      if (state == STATE_ANIMATING) {
         handler.removeMessages(MSG_ANIMATE);
         appliedOffsetX = 0.0F;
         appliedOffsetY = 0.0F;
         animStartTime = 0L;
         offsetX = 0.0F;
         offsetY = 0.0F;
         state = STATE_IDLE;
      }
      if (state == STATE_IDLE && index >= 0 && index < keyPoints.length) {
         selectedIndex = index;
         focusX = keyPoints[selectedIndex].position.x;
         focusY = keyPoints[selectedIndex].position.y;
         startScale = scale;
         targetScale = maxScale;
         float[] offset = new float[2];
         computeCenterOffset(imageRect, targetScale, focusX, focusY, viewWidth / 2.0F, viewHeight / 2.0F, offset);
         offsetX = offset[0];
         offsetY = offset[1];
         scaleDelta = targetScale - startScale;
         // Duration is 100 ms per unit of scale change with a 200 ms floor. Going from scale 1 to
         // 3 gives 200 ms, and from 0.5 to 4.5 gives 400 ms.
         animDuration = (long) (scaleDelta * 100.0F);
         if (animDuration < 200L) {
            animDuration = 200L;
         }
         state = STATE_ANIMATING;
         scheduleAnimation(MSG_ANIMATE);
      }
   }

   // Advances the zoom animation by one frame.
   final void stepAnimation() {
      // Taking the start time from the first frame means a delay before the first message does not
      // shorten the animation.
      long now = SystemClock.uptimeMillis();
      if (animStartTime == 0L) {
         animStartTime = now;
      }
      long elapsed = now - animStartTime;
      // Each frame eases scale toward targetScale and places imageRect so the focus bitmap point
      // lands at focusX plus the eased share of the pan. The final branch snaps to the exact
      // target.
      if (elapsed < animDuration) {
         float progress = easeOut((float) elapsed / animDuration);
         scale = startScale + scaleDelta * progress;
         float width = imageRect.width();
         float height = imageRect.height();
         float scaledWidth = bitmapWidth * scale;
         float scaledHeight = bitmapHeight * scale;
         // The ratio is the focus point's fraction of the image width, which scaling keeps. For
         // example, width 100, left 0 and focus 50 give 0.5; at scale 2 of a 100-pixel bitmap the
         // new left is 50 − 100 plus the current pan.
         float ratioX = (focusX + appliedOffsetX - imageRect.left) / width;
         float ratioY = (focusY + appliedOffsetY - imageRect.top) / height;
         imageRect.left = focusX - ratioX * scaledWidth + offsetX * progress;
         imageRect.top = focusY - ratioY * scaledHeight + offsetY * progress;
         imageRect.right = imageRect.left + scaledWidth;
         imageRect.bottom = imageRect.top + scaledHeight;
         appliedOffsetX = offsetX * progress;
         appliedOffsetY = progress * offsetY;
         updateKeyPoints();
         invalidate();
         // Frames are posted without delay, so the frame rate depends on the message queue and the
         // timing only on the clock.
         scheduleAnimation(MSG_ANIMATE);
      } else {
         scale = targetScale;
         float width = imageRect.width();
         float height = imageRect.height();
         float scaledWidth = bitmapWidth * scale;
         float scaledHeight = bitmapHeight * scale;
         float ratioX = (focusX + appliedOffsetX - imageRect.left) / width;
         float ratioY = (focusY + appliedOffsetY - imageRect.top) / height;
         imageRect.left = focusX - ratioX * scaledWidth + offsetX;
         imageRect.top = focusY - ratioY * scaledHeight + offsetY;
         imageRect.right = imageRect.left + scaledWidth;
         imageRect.bottom = imageRect.top + scaledHeight;
         // Zeroing the pan fields and animStartTime lets the next animation start from scratch;
         // returning to IDLE lets zoomToKeyPoint and resetZoom run again.
         appliedOffsetX = 0.0F;
         appliedOffsetY = 0.0F;
         animStartTime = 0L;
         offsetX = 0.0F;
         offsetY = 0.0F;
         state = STATE_IDLE;
         updateKeyPoints();
         invalidate();
      }
   }

   /**
    * Animates back to minScale, with the selected point moving toward its restPosition. Nothing
    * happens if no point is selected or the view is not yet laid out. A running animation is
    * stopped at its current frame first.
    */
   public void resetZoom() {
      if (this.state == STATE_ANIMATING) {
         handler.removeMessages(MSG_ANIMATE);
         appliedOffsetX = 0.0F;
         appliedOffsetY = 0.0F;
         this.animStartTime = 0L;
         offsetX = 0.0F;
         offsetY = 0.0F;
         this.state = STATE_IDLE;
      }
      if (this.state == STATE_IDLE && selectedIndex != -1) {
         focusX = keyPoints[selectedIndex].position.x;
         focusY = keyPoints[selectedIndex].position.y;
         startScale = scale;
         targetScale = minScale;
         scaleDelta = targetScale - startScale;
         float restX = keyPoints[selectedIndex].restPosition.x;
         float restY = keyPoints[selectedIndex].restPosition.y;
         float[] offset = new float[2];
         // Here the anchor is the point's rest position instead of the view centre. With fitInside
         // the image at minScale is no larger than the view on either axis, so the offset centres
         // it and the point ends at its rest position.
         computeCenterOffset(imageRect, targetScale, focusX, focusY, restX, restY, offset);
         offsetX = offset[0];
         offsetY = offset[1];
         // Clearing the selection as the animation starts switches the marker back to the normal
         // image on the first frame.
         selectedIndex = -1;
         this.state = STATE_ANIMATING;
         // scaleDelta is zero or negative here, so the 200 ms floor sets the duration.
         animDuration = (long) (scaleDelta * 100.0F);
         if (animDuration < 200L) {
            animDuration = 200L;
         }
         scheduleAnimation(MSG_ANIMATE);
      }
   }

   @Override
   protected void onDraw(Canvas canvas) {
      // Layout runs on the first draw that has a bitmap, when the view has a size. The same call
      // then draws with the new layout, since initLayout leaves state IDLE.
      if (faceBitmap != null && state == STATE_INIT) {
         initLayout();
         ensureHandler();
         invalidate();
      }
      canvas.save();
      canvas.drawColor(backgroundColor);
      if (state != STATE_INIT && faceBitmap != null) {
         canvas.drawBitmap(faceBitmap, null, imageRect, null);
         if (hasKeyPoints) {
            drawKeyPoints(canvas);
         }
      }
      canvas.restore();
   }

   /**
    * Each marker bitmap is stretched to a square twice its radius wide, centred on the point. The
    * selected index uses the check image and checkRadius.
    */
   private void drawKeyPoints(Canvas canvas) {
      for (int i = 0; i < keyPoints.length; i++) {
         float x = keyPoints[i].position.x;
         float y = keyPoints[i].position.y;
         RectF rect = new RectF();
         if (i != selectedIndex) {
            rect.left = x - normalRadius;
            rect.right = x + normalRadius;
            rect.top = y - normalRadius;
            rect.bottom = normalRadius + y;
            canvas.drawBitmap(normalBitmap, null, rect, null);
         } else {
            rect.left = x - checkRadius;
            rect.right = x + checkRadius;
            rect.top = y - checkRadius;
            rect.bottom = checkRadius + y;
            canvas.drawBitmap(checkBitmap, null, rect, null);
         }
      }
   }

   // Fits the bitmap into the view and records the resting key point positions.
   private void initLayout() {
      if (state == STATE_INIT && faceBitmap != null) {
         this.bitmapWidth = faceBitmap.getWidth();
         bitmapHeight = faceBitmap.getHeight();
         // Both branches set maxScale to three times the fit scale, so zooming enlarges at most
         // threefold over the fitted size.
         if (fitInside) {
            minScale = computeFitScale(faceBitmap, true);
            scale = minScale;
            maxScale = minScale * 3.0F;
         } else {
            minScale = computeFitScale(faceBitmap, false);
            scale = minScale;
            maxScale = minScale * 3.0F;
         }
         viewWidth = getWidth();
         viewHeight = getHeight();
         // The bitmap is centred at the fit scale. A 400×600 view with a 200×200 bitmap gives
         // scale 2, left 0, top 100, right 400 and bottom 500.
         imageRect.left = viewWidth / 2.0F - this.bitmapWidth / 2.0F * scale;
         imageRect.top = viewHeight / 2.0F - bitmapHeight / 2.0F * scale;
         imageRect.right = imageRect.left + this.bitmapWidth * scale;
         imageRect.bottom = imageRect.top + bitmapHeight * scale;
         if (hasKeyPoints) {
            updateKeyPoints();
         }
         // This loop runs only when key points have been supplied before the first draw.
         for (int i = 0; hasKeyPoints && i < keyPoints.length; i++) {
            // Points set before layout had only origins, so their rest positions are taken from
            // the positions just computed at the centred fit scale.
            keyPoints[i].restPosition.x = keyPoints[i].position.x;
            keyPoints[i].restPosition.y = keyPoints[i].position.y;
         }
         normalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.keypointnormal);
         checkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.keypointcheck);
         // Radii are a fifth of the marker image width, so a 50-pixel image is drawn 20 pixels
         // across.
         normalRadius = normalBitmap.getWidth() / 5.0F;
         checkRadius = checkBitmap.getWidth() / 5.0F;
         state = STATE_IDLE;
      }
   }

   // Cubic ease-out, clamped to [0, 1].
   private float easeOut(float input) {
      float max = 1.0F;
      // 1 − (1 − t)³ moves fast at first and slows toward the end; t = 0.5 gives 0.875.
      float value = (float) (1.0D - Math.pow(1.0F - input, 3.0D));
      if (value < 0.0F) {
         value = 0.0F;
      }
      if (value > max) {
         value = max;
      }
      return value;
   }

   // Computes the translation that moves the focus point toward the anchor while keeping the scaled image inside the view.
   private void computeCenterOffset(RectF rect, float newScale, float pivotX, float pivotY, float anchorX, float anchorY, float out[]) {
      float width = rect.width();
      float height = rect.height();
      float scaledWidth = bitmapWidth * newScale;
      float scaledHeight = bitmapHeight * newScale;
      // target is where the image would sit after scaling to newScale about the pivot with no pan.
      float ratioX = (pivotX - rect.left) / width;
      float ratioY = (pivotY - rect.top) / height;
      RectF target = new RectF();
      target.left = pivotX - ratioX * scaledWidth;
      target.top = pivotY - ratioY * scaledHeight;
      target.right = target.left + scaledWidth;
      target.bottom = target.top + scaledHeight;
      out[0] = (float) 0;
      out[1] = (float) 0;
      // Where the scaled image fills the view on an axis, the pan moves the pivot to the anchor,
      // cut back so no gap opens at either edge. Where the image is smaller than the view, it is
      // simply centred and the anchor is ignored. For example, with target left −50 and right 550
      // in a 400-wide view, pivot 100 and anchor 200 give 100, which is cut to 50 so the left edge
      // stays at 0.
      if (target.width() >= viewWidth) {
         out[0] = anchorX - pivotX;
         if (target.left + out[0] > (float) 0) {
            out[0] = -target.left;
         } else if (target.right + out[0] < viewWidth) {
            out[0] = -target.right + viewWidth;
         }
      } else {
         out[0] = -target.centerX() + viewWidth / 2.0F;
      }
      if (target.height() >= viewHeight) {
         out[1] = anchorY - pivotY;
         if (target.top + out[1] > (float) 0) {
            out[1] = -target.top;
         } else if (target.bottom + out[1] < viewHeight) {
            out[1] = -target.bottom + viewHeight;
         }
      } else {
         out[1] = -target.centerY() + viewHeight / 2.0F;
      }
   }

   /**
    * Inside takes the smaller of the width and height ratios, which fits the whole bitmap;
    * otherwise it takes the larger, which covers the view. A 400×600 view and a 200×400 bitmap
    * give 1.5 inside and 2 outside.
    */
   private float computeFitScale(Bitmap bitmap, boolean inside) {
      float bitmapW = bitmap.getWidth();
      float bitmapH = bitmap.getHeight();
      float viewW = getWidth();
      float viewH = getHeight();
      float result;
      if (inside) {
         if (viewW / bitmapW < viewH / bitmapH) {
            result = viewW / bitmapW;
         } else {
            result = viewH / bitmapH;
         }
      } else if (viewW / bitmapW > viewH / bitmapH) {
         result = viewW / bitmapW;
      } else {
         result = viewH / bitmapH;
      }
      return result;
   }

   private void ensureHandler() {
      if (handler == null) {
         handler = new ThumbFaceHandler(this);
      }
   }

   private void scheduleAnimation(int what) {
      // Dropping queued frames first keeps one frame message pending, so back-to-back starts do
      // not run two frame chains.
      handler.removeMessages(MSG_ANIMATE);
      Message message = handler.obtainMessage(what);
      handler.sendMessage(message);
   }

   /**
    * Maps bitmap x to view space under the current scale and imageRect; x 50 at scale 2 with left
    * 0 gives 100.
    */
   private float toViewX(float x) {
      return scale * x + imageRect.left;
   }

   private float toViewY(float y) {
      return scale * y + imageRect.top;
   }

   private void updateKeyPoint(int index) {
      if (hasKeyPoints && index < keyPoints.length) {
         keyPoints[index].position.x = toViewX(keyPoints[index].origin.x);
         keyPoints[index].position.y = toViewY(keyPoints[index].origin.y);
      }
   }

   private void updateKeyPoints() {
      if (hasKeyPoints) {
         for (int i = 0; i < keyPoints.length; i++) {
            updateKeyPoint(i);
         }
      }
   }

   /**
    * origin is in bitmap pixels, position is the current view location, and restPosition is the
    * view location with the bitmap centred at minScale.
    */
   class KeyPoint {
      PointF origin;
      PointF position;
      PointF restPosition;
      int index;
   }

}

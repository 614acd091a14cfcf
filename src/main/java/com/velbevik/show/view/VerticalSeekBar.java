/*
 * Turns the standard horizontal SeekBar on its side. Size changes and measurement reach the
 * superclass with width and height swapped, and drawing is rotated a quarter turn. Touches are
 * mapped from the vertical coordinate so the top edge is the maximum. A track listener hears when
 * a drag starts and when it ends or is cancelled.
 */
package com.velbevik.show.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {
   private VerticalSeekBar.OnTrackUpCancelListener trackListener;

   public void setOnTrackUpCancelListener(VerticalSeekBar.OnTrackUpCancelListener onTrackUpCancelListener) {
      this.trackListener = onTrackUpCancelListener;
   }

   public VerticalSeekBar(Context context) {
      super(context);
   }

   public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   public VerticalSeekBar(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   @Override
   protected void onSizeChanged(int w, int h, int oldw, int oldh) {
      // Swapped arguments make the superclass lay out its track along the view's height.
      super.onSizeChanged(h, w, oldh, oldw);
   }

   @Override
   protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // The bar is measured with the specs swapped and the result swapped back, so its long side
      // becomes the view's height.
      super.onMeasure(heightMeasureSpec, widthMeasureSpec);
      this.setMeasuredDimension(this.getMeasuredHeight(), this.getMeasuredWidth());
   }

   @Override
   protected void onDraw(Canvas c) {
      // Rotating by −90 degrees after shifting by the height maps the superclass's horizontal
      // drawing onto the view, with progress growing upward.
      c.rotate(-90.0F);
      c.translate((float)(-this.getHeight()), 0.0F);
      super.onDraw(c);
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      boolean handled = false;
      if(this.isEnabled()) {
         // Actions are MotionEvent codes: 0 down, 1 up, 2 move, 3 cancel. A cancel reports
         // onTrackUp without updating progress. Every event is consumed while enabled, and none
         // while disabled.
         switch(event.getAction()) {
            case 0:
               handled = true;
               if(this.trackListener != null) {
                  this.trackListener.onTrackDown();
               }

               this.updateProgress(event);
               break;
            case 1:
               handled = true;
               this.updateProgress(event);
               if(this.trackListener != null) {
                  this.trackListener.onTrackUp();
               }
               break;
            case 2:
               handled = true;
               this.updateProgress(event);
               break;
            case 3:
               handled = true;
               if(this.trackListener != null) {
                  this.trackListener.onTrackUp();
               }
               break;
            default:
               handled = true;
               break;
         }
      }

      return handled;
   }

   private void updateProgress(MotionEvent event) {
      // Touch y is inverted so the top edge gives max and the bottom gives 0; with max 100 and
      // height 400, y 100 gives 100 − 25 = 75.
      this.setProgress(this.getMax() - (int)((float)this.getMax() * event.getY() / (float)this.getHeight()));
   }

   @Override
   public synchronized void setProgress(int progress) {
      super.setProgress(progress);
      // Each progress change re-runs onSizeChanged with the current size, which passes the swapped
      // dimensions to the superclass again.
      this.onSizeChanged(this.getWidth(), this.getHeight(), 0, 0);
   }

   /**
    * onTrackUp fires on both release and cancel, so it marks the end of any drag; onTrackDown
    * fires on press before progress is updated.
    */
   public interface OnTrackUpCancelListener {
      void onTrackUp();

      void onTrackDown();
   }
}

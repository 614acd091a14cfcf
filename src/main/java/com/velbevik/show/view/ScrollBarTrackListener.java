/*
 * Shows the hint view while a drag is in progress and hides it when the drag ends (4 is INVISIBLE,
 * which keeps its space). On the end it also reports the final progress to the seek listener. Each
 * step is skipped when its target is null.
 */
package com.velbevik.show.view;

class ScrollBarTrackListener implements VerticalSeekBar.OnTrackUpCancelListener {
   final ScrollBar scrollBar;

   ScrollBarTrackListener(ScrollBar bar) {
      this.scrollBar = bar;
   }

   @Override
   public void onTrackUp() {
      if(this.scrollBar.hintView != null) {
         this.scrollBar.hintView.setVisibility(4);
      }

      if(this.scrollBar.seekListener != null) {
         this.scrollBar.seekListener.onSeek(this.scrollBar.seekBar.getProgress());
      }

   }

   @Override
   public void onTrackDown() {
      if(this.scrollBar.hintView != null) {
         this.scrollBar.hintView.setVisibility(0);
      }

   }
}

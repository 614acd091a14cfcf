/*
 * When a drag on the seek bar ends, passes its final progress to the scroll bar's seek listener
 * and hides the tips text (8 is GONE). Neither happens without a listener.
 */
package com.velbevik.show.view;

class NewScrollBarTrackListener implements HorizontalSeekBar.OnTrackUpCancelListener {
   final NewScrollBar newScrollBar;

   NewScrollBarTrackListener(NewScrollBar bar) {
      this.newScrollBar = bar;
   }

   @Override
   public void onTrackUp() {
      if(this.newScrollBar.onSeekListener != null) {
         this.newScrollBar.onSeekListener.onSeek(this.newScrollBar.seekBar.getProgress());
         this.newScrollBar.tipsText.setVisibility(8);
      }

   }
}

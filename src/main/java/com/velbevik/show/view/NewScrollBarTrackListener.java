package com.velbevik.show.view;

/**
 * When a drag ends, this reports the final progress and hides the hint.
 */
class NewScrollBarTrackListener implements HorizontalSeekBar.OnTrackUpCancelListener {
   final NewScrollBar newScrollBar;

   NewScrollBarTrackListener(NewScrollBar bar) {
      this.newScrollBar = bar;
   }

   @Override
   public void onTrackUp() {
      if(this.newScrollBar.seekListener != null) {
         this.newScrollBar.seekListener.onSeek(this.newScrollBar.seekBar.getProgress());
         // The value 8 is View.GONE.
         this.newScrollBar.hintView.setVisibility(8);
      }

   }
}

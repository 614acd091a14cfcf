/*
 * Reports each seek by handing the layout's whole scrollBar to the listener, ignoring the progress
 * argument, and always returns true.
 */
package com.velbevik.show.view;

class EyeBrowLayoutSeekListener implements NewScrollBar.OnSeekListener {
   final EyeBrowLayout eyeBrowLayout;

   EyeBrowLayoutSeekListener(EyeBrowLayout layout) {
      this.eyeBrowLayout = layout;
   }

   @Override
   public boolean onSeek(int progress) {
      this.eyeBrowLayout.listener.onScrollChanged(this.eyeBrowLayout.scrollBar);
      return true;
   }
}

/*
 * Runs ThumbFaceView's zoom animation on the thread that created it: each message with what 1
 * advances one frame, and other messages are ignored.
 */
package com.velbevik.show.view;

import android.os.Handler;
import android.os.Message;

class ThumbFaceHandler extends Handler {
   final ThumbFaceView thumbFaceView;

   ThumbFaceHandler(ThumbFaceView view) {
      this.thumbFaceView = view;
   }

   @Override
   public void handleMessage(Message message) {
      switch(message.what) {
         case 1:
            this.thumbFaceView.stepAnimation();
            break;
         default:
      }

   }
}

/*
 * Finishes a face engine run on the UI thread. It hides progress and shows the activity's current
 * edited bitmap rather than one from the callback. It then builds a Style from the engine's model,
 * stores it as the current style and clears the rendering flag.
 */
package com.velbevik.show;

import android.view.View;

import com.arcsoft.show.engine.Engine;
import com.arcsoft.show.engine.Style;

class StyleApplyRunnable implements Runnable {
    final FaceProcessListener listener;

    StyleApplyRunnable(FaceProcessListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.activity.progressLayout != null) {
            listener.activity.progressLayout.setVisibility(View.GONE);
        }
        if (listener.activity.faceView != null) {
            listener.activity.faceView.setFaceBitmap(listener.activity.editedBitmap);
        }
        final Style style = Style.create(listener.activity, Engine.getInstance().getModel());
        listener.activity.currentStyle = style;
        listener.activity.rendering = false;
    }
}

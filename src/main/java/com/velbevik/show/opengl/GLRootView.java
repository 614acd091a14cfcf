package com.velbevik.show.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The surface of a GLView tree (its content pane): lays the pane out to its own size, renders a
 * frame while it is shown and a render was requested, shows that frame and passes touches to the
 * pane.
 */
public class GLRootView extends View {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable renderTask = new Runnable() {
        @Override
        public void run() {
            renderPending = false;
            render();
        }
    };
    private GLView contentPane;
    private Bitmap frame;
    private boolean renderPending;

    public GLRootView(Context context) {
        super(context);
    }

    public GLRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContentPane(GLView content) {
        contentPane = content;
        content.setGLRootView(this);
        content.setBounds(0, 0, getWidth(), getHeight());
        requestRender();
    }

    void requestRender() {
        if (!renderPending) {
            renderPending = true;
            handler.post(renderTask);
        }
    }

    private void render() {
        if (contentPane == null || !isShown() || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        if (frame == null || frame.getWidth() != getWidth() || frame.getHeight() != getHeight()) {
            frame = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        }
        contentPane.onDraw(new GLCanvas(frame));
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (contentPane != null) {
            contentPane.setBounds(0, 0, w, h);
            requestRender();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE && contentPane != null) {
            requestRender();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (frame != null) {
            canvas.drawBitmap(frame, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = contentPane != null && contentPane.onTouchEvent(event);
        if (handled) {
            requestRender();
        }
        return handled;
    }
}

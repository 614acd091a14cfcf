package com.velbevik.show.opengl;

import android.graphics.Rect;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * A component drawn by a GLRootView: it draws its background and then its components, takes its
 * bounds from its parent, gets the root's touch events and asks the root for a new frame with
 * invalidate().
 */
public class GLView {

    private final ArrayList<GLView> components = new ArrayList<GLView>();
    private final Rect bounds = new Rect();
    private GLView parent;
    private GLRootView root;

    public void addComponent(GLView component) {
        components.add(component);
        component.parent = this;
    }

    public void setBounds(int left, int top, int right, int bottom) {
        boolean changed = bounds.left != left || bounds.top != top || bounds.right != right
                || bounds.bottom != bottom;
        bounds.set(left, top, right, bottom);
        onLayout(changed, left, top, right, bottom);
    }

    /** Renders a new frame on the root, if this view is attached to one. */
    public void invalidate() {
        GLRootView rootView = getGLRootView();
        if (rootView != null) {
            rootView.requestRender();
        }
    }

    GLRootView getGLRootView() {
        return parent != null ? parent.getGLRootView() : root;
    }

    void setGLRootView(GLRootView root) {
        this.root = root;
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    protected void onDraw(GLCanvas canvas) {
        renderBackground(canvas);
        for (int i = 0; i < components.size(); i++) {
            components.get(i).onDraw(canvas);
        }
    }

    protected void renderBackground(GLCanvas canvas) {
    }

    /** The topmost component that takes the event consumes it. */
    protected boolean onTouchEvent(MotionEvent event) {
        for (int i = components.size() - 1; i >= 0; i--) {
            if (components.get(i).onTouchEvent(event)) {
                return true;
            }
        }
        return false;
    }
}

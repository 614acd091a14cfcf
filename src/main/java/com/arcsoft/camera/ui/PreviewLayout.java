package com.arcsoft.camera.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The preview layout holding the preview surface and its masks
 */
public class PreviewLayout extends RelativeLayout{
    private SurfaceView surfaceView=null;
    private boolean masksShown=false;
    private View topMask;
    private View bottomMask;
    /**
     * The callback receives the surface lifecycle events of the preview SurfaceView.
     */
    public PreviewLayout(Context context, SurfaceHolder.Callback surfaceViewCallbacker) {
        super(context);
        initSurfaceView(context, surfaceViewCallbacker);
    }
    
    private void initSurfaceView(Context context, SurfaceHolder.Callback surfaceViewCallbacker) {
        surfaceView = new SurfaceView(context);
    	SurfaceHolder holder = surfaceView.getHolder();
    	holder.addCallback(surfaceViewCallbacker);
        holder.setFormat(PixelFormat.RGB_565); 
        // SURFACE_TYPE_PUSH_BUFFERS is needed on older Android versions for camera preview; newer
        // versions ignore it.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        LayoutParams lp=new LayoutParams(LayoutParams.MATCH_PARENT, 
    			LayoutParams.MATCH_PARENT);
        addView(surfaceView, lp);
    }
    
    /**
     * Shows the top mask and bottom mask
     * @param context the application context
     * @param maskHeight height of mask to show
     */
    public void showMasks(Context context, int maskHeight) {
        // masksShown keeps repeat calls from adding a second pair; a new height takes effect only
        // after hideMasks.
        if (!masksShown) {
            masksShown = true;

            topMask = new View(context);
            // 0x8F alpha covers the preview at about 56% opacity.
            topMask.setBackgroundColor(0x8F000000);

            LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT, maskHeight);
            addView(topMask, layoutParams);

            // Add the bottom part of the mask

            bottomMask = new View(context);
            bottomMask.setBackgroundColor(0x8F000000);

            layoutParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT, maskHeight);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            addView(bottomMask, layoutParams);
        }
    }
    
    /**
     * Hide the masks
     */
    public void hideMasks() {
        // Called before showMasks, both masks are null; removeView is then passed null.
        masksShown = false;
        removeView(topMask);
        removeView(bottomMask);
    }
    
    /**
     * Get the surfaceview belonging to the preview layout
     * @return the surfaceview
     */
    public SurfaceView getSurfaceView() {
        return surfaceView;
    }
}

/*
 * Makes an ImageView into a puzzle cell with a composed image matrix. baseMatrix fits the photo to
 * cover the cell, suppMatrix collects the user's pans and zooms, and their product is applied as
 * the image matrix. Each new image or size resets both, dropping user edits. Touch events go to a
 * ScaleGestureDetector and a GestureDetector. A long press sets the dragging flag, which stops pan
 * and zoom and routes moves and the final up or cancel to the drag listener.
 */
package com.velbevik.show.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.velbevik.show.widget.FastBitmapDrawable;

/**
 * A puzzle cell: shows its photo filling the cell; when editable, one finger pans it and two zoom
 * it. A tap reports the cell (its id) to the single-tap listener; a long press starts dragging the
 * cell onto another one (onStartDrag, onDrag, onDrop). Touches outside the cell's region (if set)
 * go to the cells below.
 */
public class ImageViewTouch extends ImageView {

    public interface OnImageViewListener {
        void onStartDrag(android.view.View view, int position);

        void onDrag(MotionEvent event, int position, boolean isInTouchMode);

        void onDrop(MotionEvent event, int position, boolean isInTouchMode);

        void hideDragViews();
    }

    public interface OnImageViewTouchSingleTapListener {
        void onSingleTap(int index);
    }

    /**
     * Fits the photo to the cell; rebuilt by fitImage.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * User pan and zoom, applied after the fit.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Reused for every result; getImageViewMatrix returns this same instance each time.
     */
    private final Matrix displayMatrix = new Matrix();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private OnImageViewListener imageViewListener;
    private OnImageViewTouchSingleTapListener singleTapListener;
    private Region region;
    private boolean editable = true;
    private boolean dragging;

    public ImageViewTouch(Context context) {
        this(context, null);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (singleTapListener != null) {
                    // The view's id serves as the cell's index.
                    singleTapListener.onSingleTap(getId());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // A long press during a pinch does not start a drag.
                if (imageViewListener != null && !scaleDetector.isInProgress()) {
                    dragging = true;
                    imageViewListener.onStartDrag(ImageViewTouch.this, getId());
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (editable && !dragging) {
                    // GestureDetector's distances are previous minus current, so they are negated
                    // to make the photo follow the finger.
                    suppMatrix.postTranslate(-distanceX, -distanceY);
                    setImageMatrix(getImageViewMatrix());
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (editable && !dragging) {
                    // Zooms about the pinch focus, so the point between the fingers stays put.
                    suppMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                            detector.getFocusX(), detector.getFocusY());
                    setImageMatrix(getImageViewMatrix());
                }
                return true;
            }
        });
    }

    public void setOnImageViewListener(OnImageViewListener listener) {
        imageViewListener = listener;
    }

    public void setSingleTapListener(OnImageViewTouchSingleTapListener listener) {
        singleTapListener = listener;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /** Only touches inside this region (view coordinates) belong to the cell. */
    public void setRegion(Region region) {
        this.region = region;
    }

    /** True while the cell is being dragged onto another one. */
    public boolean isLocked() {
        return dragging;
    }

    public Matrix getImageViewMatrix() {
        // The product of the two: base fit first, then the user's changes.
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Either image setter refits the photo, resetting any pan or zoom.
        super.setImageDrawable(bitmap == null ? null : new FastBitmapDrawable(bitmap));
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /** The photo fills the cell, centred and cropped. */
    private void fitImage() {
        Drawable drawable = getDrawable();
        if (baseMatrix == null) {
            return; // called by ImageView's constructor, before this class is set up
        }
        baseMatrix.reset();
        suppMatrix.reset();
        // With no drawable, zero size or an unlaid-out view, both matrices stay identity.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && getWidth() > 0) {
            float w = drawable.getIntrinsicWidth();
            float h = drawable.getIntrinsicHeight();
            // The larger ratio covers the cell. A 400x200 photo in 300x300 gives max(0.75, 1.5) =
            // 1.5, so 600x300, shifted by (300 - 600) / 2 = -150 in x and 0 in y.
            float scale = Math.max(getWidth() / w, getHeight() / h);
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((getWidth() - w * scale) / 2, (getHeight() - h * scale) / 2);
        }
        setImageMatrix(getImageViewMatrix());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && region != null
                && !region.contains((int) event.getX(), (int) event.getY())) {
            // Refusing the DOWN means the rest of that gesture is not delivered to this cell.
            return false;
        }
        // Both detectors see every event, including those of a drag; their callbacks check
        // dragging themselves.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (dragging && imageViewListener != null) {
            if (action == MotionEvent.ACTION_MOVE) {
                imageViewListener.onDrag(event, getId(), true);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                dragging = false;
                // The drop flag is true only for a real lift; a cancel passes false.
                imageViewListener.onDrop(event, getId(), action == MotionEvent.ACTION_UP);
            }
        }
        // Every event that gets past the region check is consumed.
        return true;
    }
}

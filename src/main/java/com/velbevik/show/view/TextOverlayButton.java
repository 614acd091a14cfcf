/*
 * Draws, in order, a filled circle, a selection overlay when the view is selected, centred
 * outlined text, and an alpha layer on top. Both drawables take this view as their callback and
 * pass verifyDrawable. drawableStateChanged gives them the view's state, so state-dependent
 * drawables follow press and selection. The text size is worked out again from the circle radius
 * on every onDraw.
 */
package com.velbevik.show.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * a button drawn as a solid color circle with outlined text, a selection overlay and an alpha layer
 */
public class TextOverlayButton extends View {

    private Paint circlePaint = new Paint();
    private Paint textPaint = new Paint();
    private Drawable overlay = null;
    private int color = 0;
    private int textColor = 0xFFFFFFFF;
    private int outlineColor = 0xFFFFFFFF;
    private String text = null;
    private Drawable alphaLayer = null;

    public TextOverlayButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    public TextOverlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public TextOverlayButton(Context context) {
        super(context);
        initPaints();
    }

    public void setColor(int c) {
        color = c;
        circlePaint.setColor(c);
        invalidate();
    }

    public int getColor() {
        return color;
    }

    public void setText(final String t, final int tColor, final int tColorOutline) {
        text = t;
        textColor = tColor;
        outlineColor = tColorOutline;
        invalidate();
    }

    public void setOverlay(final int drawableId) {
        Context c = getContext();
        Resources r = c.getResources();
        setOverlay(r.getDrawable(drawableId));
    }

    public void setOverlay(final Drawable overlayDr) {
        overlay = overlayDr;
        // The drawable must not be null; the callback lets it invalidate this view, and
        // verifyDrawable accepts it.
        overlay.setCallback(this);
        invalidate();
    }

    public void setAlphaLayer(final int alphaLayerID) {
        Context c = getContext();
        Resources r = c.getResources();
        setAlphaLayer(r.getDrawable(alphaLayerID));
    }

    public void setAlphaLayer(final Drawable alphaLayer) {
        this.alphaLayer = alphaLayer;
        this.alphaLayer.setCallback(this);
        invalidate();
    }

    private void initPaints() {
        textPaint.setAntiAlias(true);

        textPaint.setStrokeWidth(5);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.NORMAL));
        // Centre alignment makes the x passed to drawText the middle of the text.
        textPaint.setTextAlign(Paint.Align.CENTER);

        circlePaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Padding is taken off twice, once in w or h and again in r. A 100 x 120 view with 10 px
        // padding all round gives w 80, h 100 and r 40 - 20 = 20, and the circle is centred at
        // (40, 50) in canvas coordinates.
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float r = 0;
        if (w < h) {
            r = (w / 2.0f) - getPaddingLeft() - getPaddingRight();
        } else {
            r = (h / 2.0f) - getPaddingTop() - getPaddingBottom();
        }

        // This is the square that bounds the circle and is shared by both drawables; with the
        // numbers above it runs from (20, 30) to (60, 70).
        Rect rect = new Rect();
        rect.left = (int) (w / 2 - r);
        rect.right = (int) (w / 2 + r);
        rect.top = (int) (h / 2 - r);
        rect.bottom = (int) (h / 2 + r);

        canvas.drawColor(Color.TRANSPARENT);
        canvas.drawCircle(w / 2, h / 2, r, circlePaint);
        if ((overlay != null) && isSelected()) {
            overlay.setBounds(rect);
            overlay.draw(canvas);
        }
        if (text != null) {
            // The target width is r/2, so r 20 asks for text about 10 px wide.
            int fontSize = measureFontSize(text, r * 2f / 4f);
            textPaint.setTextSize(fontSize);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // This reduces to h/2 - (top + bottom)/2, which centres the font box on the height;
            // with h 100, top -12 and bottom 3, the baseline is 54.5.
            float baseline = (h - (h - (fm.bottom - fm.top)) / 2) - fm.bottom;
            drawOutlinedText(canvas, text, w / 2, baseline, textPaint, textColor, outlineColor);
        }
        if (alphaLayer != null) {
            alphaLayer.setBounds(rect);
            alphaLayer.draw(canvas);
        }

        canvas.restore();
    }

    /**
     * Raises the size by one from 1 until the text is at least width wide, measured with a new
     * default Paint rather than textPaint; empty text returns 1 at once.
     */
    private int measureFontSize(final String text, final float width) {
        int size = 0;
        Paint textPaint = new Paint();
        while (true) {
            textPaint.setTextSize(++size);
            if (textPaint.measureText(text) >= width || text.length() == 0)
                return size;
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return super.verifyDrawable(who) || who == overlay || who == alphaLayer;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (overlay != null) {
            final int[] state = getDrawableState();
            overlay.setState(state);
        }
        if (alphaLayer != null) {
            final int[] state = getDrawableState();
            alphaLayer.setState(state);
        }
    }

    /**
     * Eight copies shifted by one pixel in each direction form an outline in outlineColor, then
     * the fill colour is drawn on top, and the paint keeps the fill colour afterwards.
     */
    private void drawOutlinedText(final Canvas canvas, final String text,
            final float x, final float y, final Paint paint, final int color,
            final int outlineColor) {
        paint.setColor(outlineColor);
        canvas.drawText(text, x - 1, y, paint);
        canvas.drawText(text, x + 1, y, paint);
        canvas.drawText(text, x, y - 1, paint);
        canvas.drawText(text, x, y + 1, paint);
        canvas.drawText(text, x + 1, y + 1, paint);
        canvas.drawText(text, x - 1, y - 1, paint);
        canvas.drawText(text, x + 1, y - 1, paint);
        canvas.drawText(text, x - 1, y + 1, paint);

        paint.setColor(color);
        canvas.drawText(text, x, y, paint);
    }
}

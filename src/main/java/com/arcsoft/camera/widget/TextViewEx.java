/*
 * Draws a single line of text with one paint, rotated by 0, 90, 180 or 270 degrees, and sizes
 * itself to that text. The setters change the paint or text, then request layout and redraw.
 * onMeasure caches the font's ascent and descent and the text's bounding box, which measureWidth,
 * measureHeight and onDraw then read. Drawing therefore depends on a measure pass after the last
 * change. At 90 and 270 degrees the text width and line height trade places between the view's
 * width and height.
 */
package com.arcsoft.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

/**
 * This class implements a simple text view.
 */
public class TextViewEx extends View {
    /**
     * Size in pixels, as TextPaint.setTextSize takes it.
     */
    static final int DEFAULT_TEXT_SIZE = 30;

    private String text = "";

    private TextPaint paint;

    /**
     * ascent is negative, above the baseline, so -ascent + descent is the line height; for example
     * ascent -28 and descent 8 give 36.
     */
    private int ascent;
    private int descent;

    private Rect textBounds = new Rect();

    /**
     * Rotation in degrees; setTextDirection accepts only the four right angles and ignores other
     * values.
     */
    private int orientation = 0;

    public TextViewEx(Context context) {
        super(context);
        initPaint();
    }

    private final void initPaint() {
        paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setTextSize(DEFAULT_TEXT_SIZE);
        paint.setColor(0xFFFFFFFF); // Color.WHITE
        // With centre alignment, drawText at x = 0 puts the text's middle at the origin; onDraw
        // relies on this when it translates by half the text width.
        paint.setTextAlign(Paint.Align.CENTER);

        // A fixed 5-pixel padding on each side feeds into both the measured size and the draw
        // offsets.
        setPadding(5, 5, 5, 5);
    }

    public void setText(String t) {
        this.text = t;
        this.requestLayout();
        this.invalidate();
    }

    public void setTextSize(int size) {
        paint.setTextSize(size);
        this.requestLayout();
        this.invalidate();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        // Colour does not change size, so only a redraw is requested.
        this.invalidate();
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        this.requestLayout();
        this.invalidate();
    }

    @Override
    public void setTextDirection(int degree) {
        if (degree == 0 || degree == 90 || degree == 180 || degree == 270) {
            orientation = degree;
            this.requestLayout();
            this.invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.ascent = (int) this.paint.ascent();
        this.descent = (int) this.paint.descent();

        // Only the width of this tight ink box is used; height comes from ascent and descent, so
        // strings with different glyphs get equal heights.
        this.paint.getTextBounds(text, 0, text.length(), textBounds);

        setMeasuredDimension(measureWidth(widthMeasureSpec),
                measureHeight(heightMeasureSpec));
    }

    private int measureWidth(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        // Under EXACTLY the spec size is kept. Otherwise the desired size is capped under AT_MOST
        // and used as-is under UNSPECIFIED. For example, text 100 px wide with 5 px padding wants
        // 110, and AT_MOST 80 yields 80.
        if (mode != MeasureSpec.EXACTLY) {
            int width = 0;
            if (orientation == 0 || orientation == 180) {
                width = this.textBounds.width() + this.getPaddingLeft()
                        + this.getPaddingRight();
            } else {
                // Rotated by 90 or 270, the view's width holds the line height plus top and bottom
                // padding.
                width = -ascent + descent + this.getPaddingTop()
                        + this.getPaddingBottom();
            }
            if (mode == MeasureSpec.AT_MOST) {
                size = Math.min(width, size);
            } else {
                size = width;
            }
        }

        return size;
    }

    private int measureHeight(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        if (mode != MeasureSpec.EXACTLY) {
            int height = 0;
            if (orientation == 0 || orientation == 180) {
                height = -ascent + descent + this.getPaddingTop()
                        + this.getPaddingBottom();
            } else {
                // Rotated by 90 or 270, the text's width runs down the view, so it sets the
                // height.
                height = textBounds.width() + this.getPaddingLeft()
                        + this.getPaddingRight();
            }

            if (mode == MeasureSpec.AT_MOST) {
                size = Math.min(height, size);
            } else {
                size = height;
            }
        }
        return size;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Centre of the text along its reading direction, which is where the centre-aligned paint
        // anchors it.
        float hPadding = this.textBounds.width() / 2f + this.getPaddingLeft();
        switch (orientation) {
            case 0:
                // Puts the baseline -ascent below the top padding, so the tallest glyph tops reach
                // the padding edge.
                canvas.translate(hPadding, -ascent + this.getPaddingTop());
                break;
            case 90:
                // After a 90-degree turn the descent side points left, so the baseline sits
                // descent plus padding in from the left edge.
                canvas.translate(descent + this.getPaddingBottom(), hPadding);
                break;
            case 180:
                canvas.translate(hPadding, descent + this.getPaddingBottom());
                break;
            case 270:
                canvas.translate(-ascent + this.getPaddingTop(), hPadding);
                break;
        }
        // The rotation is applied after the translate, around the new origin, so the text turns
        // about its anchor point rather than the view's corner.
        canvas.rotate(orientation);
        canvas.drawText(this.text, 0, 0, this.paint);
    }

}

package com.arcsoft.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

/**
 * This class implements a simple text view.
 */
public class TextViewEx2 extends View {
    /**
     * In pixels.
     */
    static final int DEFAULT_TEXT_SIZE = 20;

    private String text = "";

    private TextPaint paint;

    private int orientation = 0;

    private Layout layout = null;

    private int textWidth = 0;

    public TextViewEx2(Context context) {
        super(context);
        initPaint();
    }

    private final void initPaint() {
        paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setTextSize(DEFAULT_TEXT_SIZE);
        paint.setColor(0xFFFFFFFF); // Color.WHITE
        paint.setTextAlign(Paint.Align.LEFT);
        // The initial wrap width is the width the current text needs on one line.
        textWidth = (int) StaticLayout.getDesiredWidth(text, paint);
        layout = new StaticLayout(text, 0, text.length(), paint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true, null, 0);
    }

    public void setText(String t) {
        this.text = t;
        // Rebuilds the layout with the previous wrap width, so a longer text wraps at the old
        // width instead of widening; setTextWidth changes that width. With no width yet, the
        // text's own one-line width is taken, as for the initial text.
        setTextWidth(textWidth > 0 ? textWidth : (int) StaticLayout.getDesiredWidth(t, paint));
        this.requestLayout();
        this.invalidate();
    }

    public void setTextSize(int size) {
        // The StaticLayout is rebuilt at the current wrap width so line breaks and height follow
        // the new size.
        paint.setTextSize(size);
        setTextWidth(textWidth);
        this.requestLayout();
        this.invalidate();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        this.invalidate();
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        this.requestLayout();
        this.invalidate();
    }

    /**
     * Wrap width in pixels. Rebuilds the layout but requests neither layout nor redraw.
     */
    public void setTextWidth(int width) {
        layout = new StaticLayout(this.text, 0, this.text.length(), paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true, null, 0);
        textWidth = width;
    }

    public void setTextOrientation(int degree) {
        if (degree == 0 || degree == 90 || degree == 180 || degree == 270) {
            orientation = degree;
            this.requestLayout();
            this.invalidate();
        }
    }

    /**
     * Width of the widest line, which can be less than the wrap width; 0 when there are no lines.
     * For example, lines of 80 and 120 px give 120.
     */
    public int getTextWidth() {
        int width = 0;
        for (int i = 0; i < layout.getLineCount(); i++) {
            int w = (int) layout.getLineWidth(i);

            if (i == 0 || w > width) {
                width = w;
            }
        }

        return width;
    }

    public int getTextHeight() {
        // Total height of all lines.
        return layout != null ? layout.getHeight() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    private int measureWidth(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        if (mode != MeasureSpec.EXACTLY) {
            int width = 0;
            // At 90 or 270 degrees the text width and height swap roles.
            if (orientation == 0 || orientation == 180) {
                width = getTextWidth() + this.getPaddingLeft() + this.getPaddingRight();
            } else {
                width = getTextHeight() + this.getPaddingTop() + this.getPaddingBottom();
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
                height = getTextHeight() + this.getPaddingTop() + this.getPaddingBottom();
            } else {
                height = getTextWidth() + this.getPaddingLeft() + this.getPaddingRight();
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

        if (layout != null) {
            // Each case moves the origin to the corner where the rotated first line starts, so the
            // text stays inside the view after rotating. At 90 the origin is the top-right corner
            // and lines run downward.
            switch (orientation) {
                case 0:
                    canvas.translate(this.getPaddingLeft(), this.getPaddingTop());
                    break;
                case 90:
                    canvas.translate(this.getWidth() - this.getPaddingRight(), this.getPaddingTop());
                    break;
                case 180:
                    canvas.translate(this.getWidth() - this.getPaddingRight(), this.getHeight() - this.getPaddingBottom());
                    break;
                case 270:
                    canvas.translate(this.getPaddingLeft(), this.getHeight() - this.getPaddingBottom());
                    break;
            }
            // Clockwise rotation about the translated origin.
            canvas.rotate(orientation);
            layout.draw(canvas);
        }
    }

}

package com.velbevik.show.opengl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

/**
 * A texture of one line of text in a size and colour, filled or as an outline of a stroke width.
 */
public class StringTexture extends BasicTexture {

    private StringTexture(String text, TextPaint paint) {
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        int width = Math.max(1, (int) Math.ceil(paint.measureText(text) + paint.getStrokeWidth()));
        int height = Math.max(1, metrics.bottom - metrics.top + (int) Math.ceil(paint.getStrokeWidth()));
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, paint.getStrokeWidth() / 2, -metrics.top + paint.getStrokeWidth() / 2, paint);
    }

    public static StringTexture newInstance(String text, float textSize, int color) {
        return new StringTexture(text, newPaint(textSize, color));
    }

    public static StringTexture newInstance(String text, float textSize, int color, float strokeWidth) {
        TextPaint paint = newPaint(textSize, color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        return new StringTexture(text, paint);
    }

    private static TextPaint newPaint(float textSize, int color) {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(color);
        return paint;
    }
}

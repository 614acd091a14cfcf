/*
 * Mutable holder for one cell of a puzzle layout: its position, size, source path and loaded
 * bitmap, its polygon point arrays, a few integer attributes (type, level, image type, background,
 * corner radius) and a fill string. It does no validation or computation; each getter returns the
 * field as it was set, and a field that was never set stays 0 or null.
 */
package com.velbevik.show.mosaic;

import android.graphics.Bitmap;

public class PuzzleViewDataItem {
    private int x;
    private int y;
    /**
     * Stored as given; nothing here checks that it names an existing file.
     */
    private String path;
    private int height;
    private int width;
    /**
     * Only a reference is kept; the holder never loads or recycles the bitmap itself.
     */
    private Bitmap bitmap;
    private int type;
    private int level;
    /**
     * The setters store the arrays passed in and the getters return those same arrays, so a
     * caller's later changes to them show up here.
     */
    private int[] xPoints;
    private int[] yPoints;
    private int imageType;
    private int bg;
    private String fill;
	private int cornerradius;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * @Title: getLevel
     * @Description: 得到子背景的level
     */
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int[] getxPoints() {
        return xPoints;
    }

    public void setxPoints(int[] xPoints) {
        this.xPoints = xPoints;
    }

    public int[] getyPoints() {
        return yPoints;
    }

    public void setyPoints(int[] yPoints) {
        this.yPoints = yPoints;
    }

    public int getImageType() {
        return imageType;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public int getBg() {
        return bg;
    }

    public void setBg(int bg) {
        this.bg = bg;
    }

    public String getFill() {
        return fill;
    }

    public void setFill(String fill) {
        this.fill = fill;
    }

	public int getCornerradius() {
		return cornerradius;
	}

	public void setCornerradius(int cornerradius) {
		this.cornerradius = cornerradius;
	}
}

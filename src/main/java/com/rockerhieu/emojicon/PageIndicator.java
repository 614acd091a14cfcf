/*
 * Draws a horizontal row of dot images, one per page, and marks one dot as the current page.
 * setPageCount builds the dots, and only after that does setPageIndex switch the marked dot. When
 * there is zero or one page, no dots are built, pageCount stays 0, and setPageIndex ignores every
 * index.
 */
package com.rockerhieu.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velbevik.emojiconlib.R;

public class PageIndicator extends LinearLayout {

    private Context context;
    private int pageCount = 0;
    private int currentIndex = 0;
    private ImageView[] dots = null;


    public PageIndicator(Context context) {
        super(context);
        setContext(context);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);

    }

    private void setContext(Context context) {
        this.context = context;
    }

    public void setPageCount(int count) {
        initDots(count, R.drawable.point_push, R.drawable.point_normal);
    }

    /**
     * Each call adds a new set of dots after any existing child views. The dot at currentIndex
     * starts marked.
     */
    public void initDots(int count, int currentIconId, int backgroundIconId) {
        if(count > 1) {
            this.pageCount = count;
            this.dots = new ImageView[pageCount];
            for (int i=0; i < pageCount; i++) {
                dots[i] = new ImageView(context);
                if (i == this.currentIndex) {
                    dots[i].setImageResource(currentIconId);
                } else {
                    dots[i].setImageResource(backgroundIconId);
                }
                dots[i].setPadding(10, 0, 10, 0);
                this.addView(dots[i]);
            }
        }
    }

    public void setPageIndex(int index) {
        // Out-of-range indexes and the index already marked are ignored, so the dots array is only
        // read once it has been built.
        if(index < 0 || index >= pageCount || index == currentIndex) {
            return;
        }

        // Only the old and the new dot change their images, so exactly one dot stays marked.
        dots[currentIndex].setImageResource(R.drawable.point_normal);
        dots[index].setImageResource(R.drawable.point_push);
        currentIndex = index;
    }

}

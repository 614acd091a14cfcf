/*
 * Row of dot images marking the current page. initDots adds one ImageView per page, giving
 * currentIndex the checked drawable and the others the unchecked one. setPageIndex then swaps the
 * drawables of the old and new dots.
 */
package com.velbevik.show.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velbevik.show.R;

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
        initDots(count, R.drawable.dian_push, R.drawable.dian);
    }

    public void initDots(int count, int stcheckedImageId, int stuncheckedImageId) {

        // A count of 0 or 1 adds no dots and leaves pageCount unchanged, so a single page shows no
        // indicator.
        if (count > 1) {
            pageCount = count;
            dots = new ImageView[pageCount];
            for (int i = 0; i < pageCount; i++) {
                dots[i] = new ImageView(context);
                if (i == currentIndex) {
                    dots[i].setImageResource(stcheckedImageId);
                } else {
                    dots[i].setImageResource(stuncheckedImageId);
                }
                dots[i].setPadding(10, 0, 10, 0);

                addView(dots[i]);
            }
        }
    }

    public void setPageIndex(int position) {
        // Out-of-range or unchanged positions are ignored. setPageIndex always uses the default
        // drawables, whatever images were passed to initDots.
        if (position >= 0 && position < pageCount && position != currentIndex) {

            if (currentIndex >= 0 && currentIndex < pageCount)
                dots[currentIndex].setImageResource(R.drawable.dian);

            dots[position].setImageResource(R.drawable.dian_push);
            currentIndex = position;
        }
    }
}

/*
 * Shows a scrolling four-column grid of square, centre-cropped thumbnails. A fresh adapter is made
 * on each start() and removed on stop(). Each cell asks the loader for its bitmap and applies the
 * result on the UI thread only if the cell still shows that position. Taps, long presses, scroll
 * fraction and the first layout after start() are reported to the Listener. scrollToPosition takes
 * a fraction and maps it back to an index.
 */
package com.velbevik.show.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.velbevik.show.photopicker.IImage;
import com.velbevik.show.photopicker.IImageList;
import com.velbevik.show.photopicker.ImageLoader;

/**
 * Grid of the photos of an image list, four to a row, their small bitmaps decoded by the image
 * loader while start()ed. A tap reports the photo (onItemClick), a long press marks it
 * (onItemPressed); the pressed photo is shown dimmed.
 */
public class GridViewSpecial extends GridView {

    /**
     * Also sets the cell size: each cell is the grid's width divided by this.
     */
    private static final int COLUMNS = 4;

    public interface Listener {
        void onItemPressed(int index, Rect rect);

        void onItemClick(int index);

        void onLayoutFinished(boolean atTop, int columns);

        void setScrollPosition(float position);

        boolean isImageSelectable(IImage image);
    }

    private Listener listener;
    private IImageList imageList;
    private ImageLoader loader;
    /**
     * -1 means no photo is dimmed.
     */
    private int pressedIndex = -1;
    /**
     * Set by start() and cleared in the first onLayout that has a listener, so onLayoutFinished
     * fires once per start().
     */
    private boolean layoutPending;

    public GridViewSpecial(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(COLUMNS);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    Rect rect = new Rect();
                    view.getHitRect(rect);
                    listener.onItemPressed(position, rect);
                }
                // Consuming the long press keeps the same touch from also firing onItemClick.
                return true;
            }
        });
        setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (listener != null && totalItemCount > 0) {
                    // The first visible index over the total: 20 of 80 gives 0.25. The check on
                    // totalItemCount avoids dividing by zero on an empty grid.
                    listener.setScrollPosition((float) firstVisibleItem / totalItemCount);
                }
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setImageList(IImageList imageList) {
        this.imageList = imageList;
    }

    public void setLoader(ImageLoader loader) {
        this.loader = loader;
    }

    public void start() {
        layoutPending = true;
        setAdapter(new ImageAdapter());
    }

    public void stop() {
        if (loader != null) {
            // Drops queued loads for cells that are going away; the null adapter then empties the
            // grid.
            loader.clearQueue();
        }
        setAdapter(null);
    }

    public void setPressedIndex(int index) {
        pressedIndex = index;
        // invalidateViews rebinds every visible cell so getView applies the new alpha.
        invalidateViews();
    }

    public void scrollToPosition(float position) {
        if (imageList != null) {
            // The inverse of setScrollPosition: 0.25 with 80 photos selects index 20.
            setSelection((int) (position * imageList.getCount()));
        }
    }

    public void scrollToImage(int index) {
        setSelection(index);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (layoutPending && listener != null) {
            layoutPending = false;
            listener.onLayoutFinished(getFirstVisiblePosition() == 0, COLUMNS);
        }
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list shows an empty grid. getItem and getView read imageList without a check,
            // since no position exists then.
            return imageList == null ? 0 : imageList.getCount();
        }

        @Override
        public Object getItem(int position) {
            return imageList.getImageAt(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
            // A 1080 px wide grid gives 270 px square cells.
            int size = getWidth() / COLUMNS;
            view.setLayoutParams(new AbsListView.LayoutParams(size, size));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setAlpha(position == pressedIndex ? 0.5f : 1f);
            // A reused cell is cleared first so it does not show the previous photo while its own
            // loads.
            view.setImageDrawable(null);
            // The position tag lets the load callback tell whether this cell has since been reused
            // for another photo.
            view.setTag(Integer.valueOf(position));
            IImage image = imageList.getImageAt(position);
            if (loader != null && image != null) {
                loader.getBitmap(image, new ImageLoader.LoadedCallback() {
                    @Override
                    public void run(final Bitmap result) {
                        post(new Runnable() { // the grid is attached; a reused cell may not be
                            @Override
                            public void run() {
                                // A late result for a cell now tagged with another position is
                                // discarded.
                                if (Integer.valueOf(position).equals(view.getTag())) {
                                    view.setImageBitmap(result);
                                }
                            }
                        });
                    }
                }, position);
            }
            return view;
        }
    }
}

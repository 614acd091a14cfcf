/*
 * Inflates a vertical seek bar with a range of 0 to 100, plus a hint text that mirrors its
 * progress. Showing and hiding go through a BarAnimation that slides to the right, and the same
 * object answers whether the bar is visible and whether an animation is running. The track-up and
 * cancel listener is built with this bar itself, so it can reach the seek bar, the hint and the
 * seek listener through these package-visible fields.
 */
package com.velbevik.show.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velbevik.show.R;

/**
 * A vertical intensity bar (0-100) that slides in from the right; while dragged a hint shows the
 * value, and when the finger lifts the seek listener gets the final value.
 */
public class ScrollBar extends RelativeLayout {

    final VerticalSeekBar seekBar;
    final TextView hintView;
    /**
     * This field is package-visible, like the two views above.
     */
    OnSeekListener seekListener;
    private final BarAnimation barAnimation;

    public interface OnSeekListener {
        boolean onSeek(int position);
    }

    public ScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.scroll_bar, this);
        seekBar = (VerticalSeekBar) findViewById(R.id.scroll_bar_seek);
        hintView = (TextView) findViewById(R.id.scroll_bar_hint);
        seekBar.setMax(100);
        seekBar.setOnTrackUpCancelListener(new ScrollBarTrackListener(this));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // The hint follows every progress change, including those made by setProgress and
                // reset, not only those made by the user.
                hintView.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        // The animation starts from the visibility the layout gave the view, so a bar declared
        // visible counts as showing before show is ever called.
        barAnimation = new BarAnimation(this, BarAnimation.DIRECTION_RIGHT, getVisibility() == VISIBLE);
    }

    public void setOnSeekListener(OnSeekListener listener) {
        seekListener = listener;
    }

    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    /** Back to 0 with the hint hidden. */
    public void reset() {
        seekBar.setProgress(0);
        hintView.setVisibility(INVISIBLE);
    }

    public void show() {
        barAnimation.show(true);
    }

    public void hide() {
        barAnimation.hide(true);
    }

    /**
     * Unlike hide, this lets the caller skip the slide and hide the bar at once.
     */
    public void hideAnimated(boolean animate) {
        barAnimation.hide(animate);
    }

    public boolean isShowing() {
        return barAnimation.isVisible();
    }

    /** True when no show/hide animation is running. */
    public boolean isReady() {
        return barAnimation.isIdle();
    }
}

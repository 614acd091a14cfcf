/*
 * RelativeLayout holding a HorizontalSeekBar with range 0 to 100, a position text and a floating
 * tip label. After inflation it registers itself as the bar's position listener and passes itself
 * to the SeekBarChangeListener and NewScrollBarTrackListener it installs. Show and hide calls go
 * through a BarAnimation bound to this layout. While the bar reports a position, showPositionTip
 * moves the tip over it, using setX on API 11 and newer and bottom-aligned margins on older
 * versions.
 */
package com.velbevik.show.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevik.show.R;
import com.velbevik.show.utils.PxDpTransformer;

public class NewScrollBar extends RelativeLayout implements HorizontalSeekBar.OnChangePositionListener {

    private final static String TAG = NewScrollBar.class.getSimpleName();
    private BarAnimation barAnimation = null;

    TextView seekPosText;
    HorizontalSeekBar seekBar;
    TextView tipsText;
    OnSeekListener onSeekListener;
    /**
     * Pixel inset of the 0 and 100 positions from the seek bar's edges, as used by
     * showPositionTip. It is resolved in the field initializer, which runs right after the super
     * constructor call.
     */
    private int seekBarOffset = (int) getResources().getDimension(R.dimen.seek_bar_offset);
    private int tipsBottomMargin;
    private int screenWidth;
    /**
     * Fixed 50dp shift added to every tip x position.
     */
    private int tipsOffset;
    private int sdkVersion;

    public NewScrollBar(Context context) {
        this(context, null);
    }

    public NewScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        tipsBottomMargin = PxDpTransformer.dpToPx(context, 32.0F);
        screenWidth = PxDpTransformer.getScreenWidth(context);
        tipsOffset = PxDpTransformer.dpToPx(context, 50.0F);

        this.barAnimation = new BarAnimation(this, 1, false);
        // Parsed from the string form of the API level; showPositionTip uses it to choose between
        // setX and margins.
        sdkVersion = Integer.parseInt(Build.VERSION.SDK);
    }

    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();

        // Children exist only after inflation, so the lookups happen here rather than in the
        // constructor. The range is fixed at 0 to 100, matching the percentages that setProgress
        // and showPositionTip work with.
        try {

            seekPosText = (TextView) findViewById(R.id.seek_pos);
            seekPosText.setText("0");
            tipsText = (TextView) findViewById(R.id.position_tips);
            seekBar = (HorizontalSeekBar) findViewById(R.id.seek_bar);
            seekBar.setOnChangePositionListener(this);
            seekBar.setMax(100);
            seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));
            seekBar.setOnTrackUpCancelListener(new NewScrollBarTrackListener(this ));
        } catch (Resources.NotFoundException e) {
            Log.e(TAG, "Can't find necessary layout elements for ScrollBar");
        }
    }

    /**
     * Takes a value from 0 to 100 and needs onFinishInflate to have run first, because seekBar is
     * assigned there.
     */
    public void setProgress(int percentage) {
        seekBar.setProgress(percentage);
    }

    public void setOnSeekListener(OnSeekListener listener) {
        this.onSeekListener = listener;
    }

    public void show() {
        showAnimated(true);
    }

    public void showAnimated(boolean animate) {
        barAnimation.show(animate);
    }

    public void hide() {
        hideAnimated(true);
    }

    public void hideAnimated(boolean animate) {
        barAnimation.hide(animate);
    }

    public boolean isShowing() {
        return barAnimation.isShowing();
    }

    public void setShow(boolean isShow) {
        barAnimation.setShow(isShow);
    }

    public boolean isHiding() {
        return barAnimation.isHiding();
    }

    public void setOnAnimationListener(BarAnimation.OnAnimationListener listener) {
        barAnimation.setOnAnimationListener(listener);
    }

    @SuppressLint("NewApi")
    @Override
    public void showPositionTip(MotionEvent event, int percent) {

        tipsText.setVisibility(View.VISIBLE);

        // setX needs API 11; older devices position the tip through layout margins instead.
        if (sdkVersion >= 11) {

            if (percent <= 0) {
                tipsText.setX(tipsOffset + seekBarOffset - tipsText.getWidth() / 2);
                tipsText.setText("0");
            } else if (percent >= 100) {
                tipsText.setX(tipsOffset + seekBar.getWidth() - seekBarOffset - tipsText.getWidth() / 2);
                tipsText.setText("100");
            } else {
                // The tip centre follows the position across the inner width. With a 600px bar, a
                // 20px inset, 30 percent and an 80px-wide tip, x = tipsOffset + 560*30/100 + 20 -
                // 40 = tipsOffset + 148.
                tipsText.setX(tipsOffset + (float) (seekBar.getWidth() - seekBarOffset * 2) * percent / 100 + seekBarOffset - tipsText.getWidth() / 2);
                tipsText.setText(String.valueOf(percent));
            }
        } else {

            // On older versions the left margin carries the same x as above, and the bottom margin
            // is the fixed 32dp.
            MarginLayoutParams lpt = new MarginLayoutParams(tipsText.getLayoutParams());

            if (percent <= 0) {
                lpt.setMargins((tipsOffset + seekBarOffset - tipsText.getWidth() / 2), 0, 0, tipsBottomMargin);
                tipsText.setText("0");
            } else if (percent >= 100) {
                lpt.setMargins((tipsOffset + seekBar.getWidth() - seekBarOffset - tipsText.getWidth() / 2), 0, 0, tipsBottomMargin);
                tipsText.setText("100");

            } else {
                lpt.setMargins((int) (tipsOffset + (float) (seekBar.getWidth() - seekBarOffset * 2) * percent / 100 + seekBarOffset - tipsText.getWidth() / 2), 0, 0,
                        tipsBottomMargin);
                tipsText.setText(String.valueOf(percent));
            }

            // New RelativeLayout params keep those margins. ALIGN_PARENT_BOTTOM is added because
            // the new params carry no layout rules.
            RelativeLayout.LayoutParams lpr = new RelativeLayout.LayoutParams(lpt);
            lpr.addRule(ALIGN_PARENT_BOTTOM);
            tipsText.setLayoutParams(lpr);
        }
    }

    public interface OnSeekListener {
        boolean onSeek(int position);
    }
}

/*
 * Progress listener for a NewScrollBar. Each progress change, whether from the user or from code,
 * is written as a number into the bar's seekPosText; touch start and stop do nothing.
 */
package com.velbevik.show.view;

import android.widget.SeekBar;

/**
 * Shows the seek bar's progress in the scroll bar's position text.
 */
class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    final NewScrollBar scrollBar;

    SeekBarChangeListener(NewScrollBar scrollBar) {
        this.scrollBar = scrollBar;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        scrollBar.seekPosText.setText(String.valueOf(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

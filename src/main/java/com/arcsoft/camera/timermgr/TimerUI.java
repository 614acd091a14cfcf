/*
 * Shows the countdown number in a badge added to the preview layout. setTime posts the value
 * through a Handler bound to the creating thread's Looper, and handleMessage sets the matching
 * text on that thread. setVisibility shows or hides the badge, which starts hidden.
 */
package com.arcsoft.camera.timermgr;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.arcsoft.camera.ui.PreviewLayout;
import com.arcsoft.camera365.R;

public class TimerUI  implements Handler.Callback{
    private Context context = null;
    private PreviewLayout parentLayout = null;
    private TextView countdownText = null;
    private Handler handler = null;

    private static final int SIZE_WIDTH = 100;
    private static final int SIZE_HEIGHT = 100;
    private static final int MARGIN_TOP = 250;
    private static final int MSG_SET_TEXT = 1;

    /**
     * Indexed by seconds left. Slot 0 is a placeholder, so only 1 to 3 have text.
     */
    private int[] numberStrings = new int[]{
            0,
            R.string.ids_timer_1s,
            R.string.ids_timer_2s,
            R.string.ids_timer_3s};

    public TimerUI(Context context, PreviewLayout preview){
        this.context = context;
        this.parentLayout = preview;
        handler = new Handler(this);
        createViews();
    }

    public void setTime(int time){
        // Pending messages are dropped first, so only the latest value is shown when calls come
        // faster than the handler runs.
        handler.removeMessages(MSG_SET_TEXT);
        handler.sendMessage(handler.obtainMessage(MSG_SET_TEXT, time, 0));
    }

    private void createViews(){
        // The sizes and the top margin are scaled by ScaleUtils, which gives a square badge
        // centred horizontally below that margin.
        int mWidth = ScaleUtils.scaleAdaptive(SIZE_WIDTH);
        int mHeight = ScaleUtils.scaleAdaptive(SIZE_HEIGHT);

        countdownText = new TextView(context);
        countdownText.setTextColor(0xFFCD386A);
        countdownText.setTextSize(20);
        countdownText.setGravity(Gravity.CENTER);
        countdownText.setBackgroundResource(R.drawable.camera_bg_countdown);

        android.widget.RelativeLayout.LayoutParams params =
                new android.widget.RelativeLayout.LayoutParams(mWidth, mHeight);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = ScaleUtils.scaleAdaptive(MARGIN_TOP);
        countdownText.setLayoutParams(params);

        parentLayout.addView(countdownText);
        countdownText.setVisibility(View.GONE);
    }

    private void showNumber(int index){
        // Values outside 1 to 3, such as 0 or 5, leave the current text unchanged.
        if(index > 0 && index < numberStrings.length)
            countdownText.setText(numberStrings[index]);
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what){
            case MSG_SET_TEXT:{
                showNumber(msg.arg1);
            }break;

            default:
                break;
        }

        // Returns true for every message, so the Handler does no further handling of it.
        return true;
    }

    public void setVisibility(boolean visibility){
        if(visibility){
            countdownText.setVisibility(View.VISIBLE);
        } else {
            countdownText.setVisibility(View.GONE);
        }
    }
}

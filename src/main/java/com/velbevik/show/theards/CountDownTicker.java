/*
 * Refreshes the owner's countdown text each time it runs. It compares the owner's target calendar
 * with the current time and writes into the owner's text view either a whole-day count or an
 * hours, minutes and seconds breakdown, with only the numbers coloured pink. Once the target time
 * has passed, it hides the owner's views and sets the owner's stopped flag. It reads textView,
 * calendar, activity and stopped from the owner, so those fields must be ready before it runs.
 */
package com.velbevik.show.theards;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.velbevik.show.R;

import java.util.Calendar;

class CountDownTicker implements Runnable {

    /** Outer class this ticker is associated with */
    final CounterDownThread owner;

    /**
     * Create instance of count down ticker
     * 
     * @param thread Outer thread object. We need this reference in inner class
     */
    CountDownTicker(CounterDownThread thread) {
        owner = thread;
    }

    public void run() {
        // A null text view makes the whole run do nothing, so the views are not hidden and stopped
        // is not set either.
        if (owner.textView != null) {
            long         periodMilli;
            Calendar     now = Calendar.getInstance();
            SpannableString ss1;
            SpannableString ss2;
            SpannableString ss3;
            SpannableString ss4;

            // Remaining milliseconds until the target; zero or a negative value means the target
            // has been reached.
            periodMilli = owner.calendar.getTimeInMillis() - now.getTimeInMillis();

            if (periodMilli <= 0) {
                owner.hideViews();
                owner.stopped = true;
            } else if (periodMilli > 24 * 60 * 60 * 1000) {
                // The day count adds one to the whole days, so it rounds up: 25 hours (90,000,000
                // ms) gives 1 + 1 = 2. Exactly 24 hours is not greater than the limit, so it falls
                // to the hours branch instead.
                ss1 = new SpannableString("" + ((periodMilli / (24 * 60 * 60 * 1000)) + 1));
                // The colour span covers only the digits, so the surrounding words keep the view's
                // normal colour.
                ss1.setSpan(new ForegroundColorSpan(owner.activity.getResources().getColor(R.color.pink)), 0,
                        ss1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ssb.append(owner.activity.getString(R.string.remain)).append(" ").append(ss1).append(" ")
                        .append(owner.activity.getString(R.string.day));
                owner.textView.setText(ssb);
            } else {
                // The remainder is split into whole hours, minutes within the hour and seconds
                // within the minute. For example, 3,725,000 ms is 3725 s, which gives 1 h, 2 min
                // and 5 s. The numbers are not zero-padded.
                long hours   = periodMilli / 1000 / (60 * 60);
                long minutes = (periodMilli / 1000 % (60 * 60)) / 60;
                long seconds = (periodMilli / 1000) % 60;

                ss1 = new SpannableString("" + hours);
                ss1.setSpan(new ForegroundColorSpan(owner.activity.getResources().getColor(R.color.pink)), 0,
                        ss1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                ss2 = new SpannableString("" + minutes);
                ss2.setSpan(new ForegroundColorSpan(owner.activity.getResources().getColor(R.color.pink)), 0,
                        ss2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                ss3 = new SpannableString("" + seconds);
                ss3.setSpan(new ForegroundColorSpan(owner.activity.getResources().getColor(R.color.pink)), 0,
                        ss3.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ssb.append(owner.activity.getString(R.string.remain)).append(" ").append(ss1).append(" ")
                        .append(owner.activity.getString(R.string.hour)).append(" ").append(ss2).append(" ")
                        .append(owner.activity.getString(R.string.minute)).append(" ").append(ss3).append(" ")
                        .append(owner.activity.getString(R.string.second));
                owner.textView.setText(ssb);
            }
        }
    }
}

/*
 * A Robolectric test that sends a synthetic down, two moves and an up through a
 * ComplexGestureDetector wrapping a HairGestureDetector. It expects the hair listener to get the
 * touch at the down point first and a scroll last. Once setEnable(false) is called, a new down
 * must not reach the listener at all.
 */
package com.velbevik.show.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.velbevik.show.view.ComplexGestureDetector;

/** A finger on the hair editor reaches the hair gesture listener through the gesture detector. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HairGestureDetectorTest {

    @Test
    public void touchAndDragReachTheHairListener() {
        final List<String> calls = new ArrayList<String>();
        // The listener records each call as text, so the assertions can check both the order of
        // calls and their values.
        HairGestureDetector hair = new HairGestureDetector(null, new HairGestureDetector.OnHairGestureListener() {
            @Override
            public boolean onTouch(MotionEvent event) {
                calls.add("touch " + (int) event.getX());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                calls.add("scroll " + (int) distanceX + "," + (int) distanceY);
                return true;
            }
        });
        ComplexGestureDetector detector = new ComplexGestureDetector(RuntimeEnvironment.getApplication(), hair);
        long t = SystemClock.uptimeMillis();
        // All four events share the down time t and are 20 ms apart, so they form one gesture.
        detector.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        detector.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 160, 100, 0));
        detector.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 200, 130, 0));
        detector.onTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 200, 130, 0));

        assertEquals("touch 100", calls.get(0));
        // The last move goes from (160,100) to (200,130). The distances are previous minus
        // current: 160−200 gives −40 and 100−130 gives −30.
        assertEquals("scroll -40,-30", calls.get(calls.size() - 1));

        hair.setEnable(false);
        // Clearing the calls makes the next assertion count only what arrives after the detector
        // is disabled.
        calls.clear();
        detector.onTouchEvent(MotionEvent.obtain(t + 500, t + 500, MotionEvent.ACTION_DOWN, 100, 100, 0));
        assertEquals(0, calls.size());
    }
}

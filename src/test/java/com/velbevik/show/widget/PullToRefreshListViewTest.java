package com.velbevik.show.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.velbevik.show.R;

/** Pulling the list down past its header refreshes it; the footer spinner shows "load more". */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PullToRefreshListViewTest {

    @Test
    public void pullDownRefreshesAndCompletes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshListView list = new PullToRefreshListView(activity, null);
        ((ListView) list.getRefreshableView()).setAdapter(new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_1, new String[] {"a", "b", "c"}));
        final List<String> calls = new ArrayList<String>();
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(boolean isHeader, boolean reload) {
                calls.add(isHeader + "," + reload);
            }
        });
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 20, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 50, 20 + i * 60, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 50, 620, 0));

        assertEquals("[true,true]", calls.toString());
        assertTrue(list.isRefreshing());
        assertEquals(activity.getString(R.string.pull_to_refresh_refreshing_label),
                ((TextView) list.getChildAt(0).findViewById(R.id.pull_to_refresh_text)).getText().toString());

        list.onRefreshComplete();
        assertFalse(list.isRefreshing());
        list.setFooterRefreshing();
        assertEquals(activity.getString(R.string.pull_to_refresh_loading_label),
                ((TextView) list.getChildAt(2).findViewById(R.id.pull_to_refresh_text)).getText().toString());
    }
}

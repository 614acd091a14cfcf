/*
 * Robolectric tests that check the English texts DateUtils.formatTimeString gives for server
 * timestamps of different ages, and the zodiac and constellation names picked from a birth year or
 * from a month and day.
 */
package com.velbevik.show.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The texts shown for server dates and birthdays. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DateUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a timestamp in the server's yyyyMMddHHmmss form, in local time, for amount units of
     * field before now. Called at 12:30:00 with MINUTE and 5, it ends in 122500.
     */
    private String ago(int field, int amount) {
        Calendar c = Calendar.getInstance();
        c.add(field, -amount);
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(c.getTime());
    }

    @Test
    public void formatsServerDatesByAge() {
        assertEquals("just now", DateUtils.formatTimeString(context, DateUtils.getCurrentTimeString()));
        // The expected text has a no-break space between the number and the unit, so the assertion
        // only passes with that exact character.
        assertEquals("5\u00a0min ago", DateUtils.formatTimeString(context, ago(Calendar.MINUTE, 5)));
        assertEquals("3\u00a0h ago", DateUtils.formatTimeString(context, ago(Calendar.HOUR_OF_DAY, 3)));
        // A date this far back is shown as yyyy-MM-dd.
        assertEquals("2009-03-04", DateUtils.formatTimeString(context, "20090304101112"));
        // A string that cannot be parsed comes back unchanged.
        assertEquals("not a date", DateUtils.formatTimeString(context, "not a date"));
    }

    @Test
    public void birthdayTexts() {
        // 1984 and 1983 sit on either side of the point where the twelve-year cycle wraps from Pig
        // to Rat.
        assertEquals("Rat", DateUtils.getZodiac(context, 1984));
        assertEquals("Pig", DateUtils.getZodiac(context, 1983));
        assertEquals("Capricorn", CommonUtils.getConstellation(context, 1, 19));
        // January 19 and 20 straddle the Capricorn and Aquarius boundary, and December 22 checks
        // that Capricorn wraps over the year end.
        assertEquals("Aquarius", CommonUtils.getConstellation(context, 1, 20));
        assertEquals("Capricorn", CommonUtils.getConstellation(context, 12, 22));
        // Month 0 is out of range and gives null.
        assertNull(CommonUtils.getConstellation(context, 0, 0));
    }
}

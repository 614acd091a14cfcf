package com.velbevik.show.utils;

import android.content.Context;

import com.velbevik.show.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the server sends them ("yyyyMMddHHmmss") and the texts shown for them.
 */
public class DateUtils {

    private static final String SERVER_FORMAT = "yyyyMMddHHmmss";
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long RECENT_DAYS = 7;

    public static String getCurrentTimeString() {
        // Local time zone and default locale.
        return new SimpleDateFormat(SERVER_FORMAT, Locale.getDefault()).format(new Date());
    }

    /**
     * 刚刚 / N分钟前 / N小时前 within a day, then "MM-dd HH:mm" this year and "yyyy-MM-dd" before.
     * A text that is not a server date is returned as it is.
     */
    public static String formatTimeString(Context context, String time) {
        if (time == null) {
            return "";
        }
        Date date;
        try {
            // A new format each call; SimpleDateFormat instances must not be shared between
            // threads.
            date = new SimpleDateFormat(SERVER_FORMAT, Locale.getDefault()).parse(time);
        } catch (ParseException e) {
            return time;
        }
        // A time in the future gives a negative diff and shows as just now.
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < MINUTE) {
            return context.getString(R.string.time_just_now);
        } else if (diff < HOUR) {
            // e.g. a diff of 150000 ms shows as 2 and the minutes-ago text.
            return diff / MINUTE + context.getString(R.string.time_minutes_ago);
        } else if (diff < 24 * HOUR) {
            return diff / HOUR + context.getString(R.string.time_hours_ago);
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String pattern = then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)
                ? "MM-dd HH:mm" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** Age this year for a birth year, with the age unit. */
    public static String getAgeText(Context context, int birthYear) {
        // Only the years are subtracted; whether the birthday has passed this year is not looked
        // at.
        int age = Calendar.getInstance().get(Calendar.YEAR) - birthYear;
        return age + context.getString(R.string.age);
    }

    /** 生肖 of a year: R.array.zodiac_animals starts with the rat (1984, 1996...). */
    public static String getZodiac(Context context, int year) {
        String[] animals = context.getResources().getStringArray(R.array.zodiac_animals);
        // Year 4 maps to index 0, the rat; 1996 gives 1992 % 12 = 0. Adding 12 keeps the index
        // non-negative for years before 4.
        return animals[((year - 4) % 12 + 12) % 12];
    }

    /** A publish date (yyyyMMdd) no more than a week old. */
    public static boolean isRecentDate(int publishDate) {
        try {
            Date date = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(String.valueOf(publishDate));
            // Measured from midnight of the publish day; exactly seven days still counts, and a
            // date in the future counts too.
            return System.currentTimeMillis() - date.getTime() <= RECENT_DAYS * 24 * HOUR;
        } catch (ParseException e) {
            // A number that is not a yyyyMMdd date is not recent.
            return false;
        }
    }
}

/*
 * Turns epoch milliseconds or dates into an age in whole years or into display strings, using the
 * device's time zone.
 */
package com.velsato.frame.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /** Age in whole years of someone born at birth (epoch ms). */
    public static int birth2Age(Long birth) {
        if (birth == null) return 0;
        Calendar born = Calendar.getInstance();
        born.setTimeInMillis(birth);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        // Takes a year off when this year's birthday has not come yet by day of year. E.g. a year
        // difference of 25, with today at day 150 and the birth at day 200, gives 24.
        if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) age--;
        // A birth in the future gives a negative difference, which is clamped to 0.
        return Math.max(age, 0);
    }

    public static String formatMMddHHmm(Date date) {
        // A new formatter per call keeps SimpleDateFormat, which is not thread-safe, unshared.
        // E.g. a date gives text like 03-07 14:05.
        return date == null ? "" : new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
    }

    public static String formatMMddHHmm(long ms) {
        return formatMMddHHmm(new Date(ms));
    }

    public static String longToStrng(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(ms));
    }
}

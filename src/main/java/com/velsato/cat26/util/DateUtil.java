package com.velsato.cat26.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * frame's DateUtil plus the formats of the app's screens.
 */
public class DateUtil extends com.velsato.frame.util.DateUtil {

    public static String getyyyyMMdd(long ms) {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(ms));
    }

    /** Whole days from now until end (ms), rounded up; 0 once end has passed. */
    public static long getDaySub(long now, long end) {
        if (end <= now) return 0;
        return (end - now + 86400000L - 1) / 86400000L;
    }

    /** "HH:mm" today, "MM-dd HH:mm" this year, else "yyyy-MM-dd". */
    public static String getFormatTime(long ms) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(ms);
        String pattern = now.get(Calendar.YEAR) != then.get(Calendar.YEAR) ? "yyyy-MM-dd"
                : now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR) ? "MM-dd HH:mm" : "HH:mm";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(ms));
    }
}

package com.velsato.cat26.util;

/**
 * The app's string helpers: frame's StringUtil plus the checks the screens use.
 */
public class StringUtil extends com.velsato.frame.util.StringUtil {

    /** Text as it is shown: null becomes "", surrounding blanks are dropped. */
    public static String contentFilter(String s) {
        return s == null ? "" : s.trim();
    }

    /** A mainland mobile number: 11 digits starting with 1 and 3-9. */
    public static boolean isMobileNO(String s) {
        return s != null && s.matches("1[3-9]\\d{9}");
    }
}

/*
 * Small string helpers: blank checks, a random token, an MD5 digest and keyword highlighting. For
 * highlighting, replaceAll escapes a search word so that richText can match it as a literal.
 */
package com.velsato.frame.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.velsato.frame.util.encrypt.MD5;

import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    /** 16 random letters and digits. */
    public static String getRandomStr() {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        // Each of the 16 characters is drawn with java.util.Random from the 62 in CHARS.
        for (int i = 0; i < 16; i++) sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        return sb.toString();
    }

    /** The MD5 hex digest of s (lower case). */
    public static String stringToMD5(String s) {
        return MD5.md5(s);
    }

    /** The keyword with regular-expression characters escaped, ready for richText. */
    public static String replaceAll(String s) {
        if (s == null) return null;
        // Trims, then puts a backslash before each regex metacharacter, e.g. a.b+ becomes a\.b\+.
        return s.trim().replaceAll("([\\\\^$.|?*+()\\[\\]{}])", "\\\\$1");
    }

    /** Shows title in view with every match of richText (from replaceAll) in the given colour. */
    public static void richText(TextView view, String title, String richText, int color) {
        if (title == null) return;
        SpannableString span = new SpannableString(title);
        // Matching ignores case. A pattern with bad regex syntax throws PatternSyntaxException
        // here.
        Matcher m = Pattern.compile(richText, Pattern.CASE_INSENSITIVE).matcher(title);
        while (m.find()) {
            span.setSpan(new ForegroundColorSpan(color), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(span);
    }

    /** "12.0" -> "12", "12.30" -> "12.3". */
    public static String subZeroAndDot(String s) {
        // s must not be null. Only strings with a dot after the first character are touched, so
        // 100 keeps its zeros.
        if (s.indexOf('.') > 0) {
            // The reluctant 0+? is anchored at the end, so it still removes every trailing zero:
            // 12.00 becomes 12. and then 12.
            s = s.replaceAll("0+?$", "").replaceAll("[.]$", "");
        }
        return s;
    }
}

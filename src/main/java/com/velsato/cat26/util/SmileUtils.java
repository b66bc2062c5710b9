package com.velsato.cat26.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

/**
 * 表情: turns a chat text into a Spannable for a TextView. No face images ship with the app, so a
 * text keeps its face codes as written.
 */
public class SmileUtils {
    public static Spannable getSmiledText(Context context, String text) {
        return new SpannableString(text == null ? "" : text);
    }
}

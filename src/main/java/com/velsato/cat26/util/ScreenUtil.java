/*
 * Reads the display metrics. dp × density + 0.5, truncated, rounds to the nearest pixel: 10dp at
 * density 1.5 gives 15.
 */
package com.velsato.cat26.util;

import android.content.Context;

public class ScreenUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

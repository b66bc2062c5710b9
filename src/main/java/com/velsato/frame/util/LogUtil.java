/*
 * Debug logging under a fixed tag, off until initLogger(true) is called.
 */
package com.velsato.frame.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "cat26";
    private static boolean debug;

    public static void initLogger(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String msg) {
        // The concatenation turns a null msg into the text null.
        if (debug) Log.d(TAG, "" + msg);
    }
}

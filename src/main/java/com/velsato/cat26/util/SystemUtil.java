/*
 * Returns Settings.Secure.ANDROID_ID, or an empty string when the platform gives none, so callers
 * never receive null.
 */
package com.velsato.cat26.util;

import android.content.Context;
import android.provider.Settings;

/**
 * frame's SystemUtil plus the device id.
 */
public class SystemUtil extends com.velsato.frame.util.SystemUtil {

    public static String getUDID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}

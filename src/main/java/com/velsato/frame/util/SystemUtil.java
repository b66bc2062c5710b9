/*
 * Reads values from this application's manifest meta-data. metaData returns an empty Bundle when
 * the package info cannot be found or holds none, so lookups never see a null bundle and simply
 * miss.
 */
package com.velsato.frame.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.velsato.frame.base.BaseApplication;

/**
 * The application's manifest meta-data.
 */
public class SystemUtil {
    /** The meta-data key of the distribution channel. */
    public static final String CHANNEL_KEY = "CHANNEL";

    static Bundle metaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? new Bundle() : info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    public static String getAppMetaData(Context context) {
        Object channel = metaData(context).get(CHANNEL_KEY);
        // Read as an Object and turned into a string because a numeric manifest value comes back
        // as an Integer rather than a String.
        return channel == null ? null : channel.toString();
    }

    public static int getMetaDataInteger(String key) {
        // getInt gives 0 when the key is missing or holds no int.
        return metaData(BaseApplication.getInstance()).getInt(key);
    }

    public static String getMetaDataString(String key) {
        Object value = metaData(BaseApplication.getInstance()).get(key);
        return value == null ? null : value.toString();
    }

    public static boolean getMetaDataBoolean(String key) {
        // getBoolean gives false when the key is missing.
        return metaData(BaseApplication.getInstance()).getBoolean(key);
    }
}

/*
 * Lazily creates one wrapper over a private preferences file, opened with the application context,
 * and reads and writes string values under enum keys.
 */
package com.velsato.frame.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.velsato.frame.base.BaseApplication;

/**
 * The app's preferences, one key per SpKey.
 */
public class PropertiesUtil {
    private static PropertiesUtil instance;
    private final SharedPreferences sp;

    public enum SpKey {
        /**
         * Values are stored under each constant's name(), so renaming a constant loses what was
         * saved under the old name.
         */
        ADVERT, FEED_AD, APP_Version, SEARCH_WORD, SEARCH_HOT, SIGN
    }

    private PropertiesUtil(Context context) {
        sp = context.getSharedPreferences("cat26", Context.MODE_PRIVATE);
    }

    public static synchronized PropertiesUtil getInstance() {
        if (instance == null) instance = new PropertiesUtil(BaseApplication.getInstance());
        return instance;
    }

    public String getString(SpKey key, String def) {
        return sp.getString(key.name(), def);
    }

    public void setString(SpKey key, String value) {
        // apply() writes to disk asynchronously, but the new value can be read from this instance
        // at once.
        sp.edit().putString(key.name(), value).apply();
    }
}

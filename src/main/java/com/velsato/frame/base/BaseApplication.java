package com.velsato.frame.base;

import android.app.Application;
import android.content.pm.PackageManager;

import com.velsato.cat26.F;
import com.velsato.frame.model.UserModel;

/**
 * Application base: the endpoints, the version and the instance, set before anything else runs.
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;
    /** Set from the manifest's meta-data "URL" by MCApplication; BaseService builds on it. */
    public static String PROXY_SERVER_URL;
    public static String ADVERT_URL;
    public static int versionCode;
    public static String PACKAGE_ID = F.PACKAGE_ID;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = 1;
        }
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static UserModel user() {
        return F.user();
    }
}

/*
 * Lists the package names of the installed apps through the application's package manager,
 * wrapping each in a small AppInfo holder.
 */
package com.velsato.cat26.advert.utils;

import android.content.pm.PackageInfo;

import com.velsato.cat26.MCApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps installed on the device.
 */
public class AppInfoUtil {
    private static AppInfoUtil instance;

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized AppInfoUtil getInstance() {
        if (instance == null) instance = new AppInfoUtil();
        return instance;
    }

    public List<AppInfo> getAllApps() {
        List<AppInfo> apps = new ArrayList<>();
        // Flags 0 asks for basic package info only; each call queries again, and nothing is
        // cached.
        for (PackageInfo info : MCApplication.getInstance().getPackageManager().getInstalledPackages(0)) {
            apps.add(new AppInfo(info.packageName));
        }
        return apps;
    }

    public static class AppInfo {
        private final String packageName;

        AppInfo(String packageName) {
            this.packageName = packageName;
        }

        public String getPackageName() {
            return packageName;
        }
    }
}

// Stand-in for the Tencent IM SDK's MsfSdkUtils: tells the app's main process from its other processes.
package com.tencent.qalsdk.sdk;

import android.app.Application;
import android.content.Context;
import android.os.Build;

public class MsfSdkUtils {
    public static boolean isMainProcess(Context context) {
        String name = Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : null;
        return name == null || name.equals(context.getPackageName());
    }
}

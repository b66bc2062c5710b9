// Stand-in for the XG push SDK (Tencent push service, not rebuilt): registration always succeeds.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {
    /** The account of the latest registration. */
    public static volatile String account;

    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        XGPushManager.account = account;
        callback.onSuccess("token-" + account, 0);
    }

    public static void unregisterPush(Context context, XGIOperateCallback callback) {
        callback.onSuccess(null, 0);
    }
}

package com.velsato.cat26.util.alipay;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;

/**
 * Pays an Alipay order string off the main thread; the SDK's answer reaches the handler as
 * what 1 with the raw result text.
 */
public class AlipayUtil {
    private final Activity activity;
    private final Handler handler;

    public AlipayUtil(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void start(final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(activity).pay(orderInfo, true);
                handler.obtainMessage(1, result).sendToTarget();
            }
        }).start();
    }
}

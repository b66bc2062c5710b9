// Stand-in for the Alipay SDK (com.alipay.sdk), which no registry serves: billing, so a payment is not made.
package com.alipay.sdk.app;

import android.app.Activity;

import java.net.URL;
import java.net.URLDecoder;

/**
 * pay answers "6001" (cancelled by the user). Only test code sets paid: then the order's
 * notify_url is told that its out_trade_no was paid, and the answer is "9000".
 */
public class PayTask {
    public static boolean paid = false;

    public PayTask(Activity activity) {
    }

    /** orderInfo: key="value" pairs joined by &, as the backend signed them. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (!paid) return "resultStatus={6001};memo={用户取消};result={}";
        try {
            new URL(field(orderInfo, "notify_url") + "?out_trade_no=" + field(orderInfo, "out_trade_no")).openStream().close();
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        } catch (Exception e) {
            return "resultStatus={4000};memo={" + e.getMessage() + "};result={}";
        }
    }

    private static String field(String orderInfo, String key) throws Exception {
        for (String pair : orderInfo.split("&")) {
            if (pair.startsWith(key + "=")) return URLDecoder.decode(pair.substring(key.length() + 1).replace("\"", ""), "UTF-8");
        }
        throw new IllegalArgumentException("no " + key);
    }
}

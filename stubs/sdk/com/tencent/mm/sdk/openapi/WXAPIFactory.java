// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry serves: billing, so a payment is not made.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.net.URL;

/**
 * A pay request is answered "cancelled" (-2) at the app's wxapi.WXPayEntryActivity. Only test
 * code sets paid: then the order's notify URL (extData) is told that prepayId was paid, and the
 * answer is 0.
 */
public class WXAPIFactory {
    public static boolean paid = false;

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                // Always true in this stub, whatever the app id or whether WeChat is installed.
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!(req instanceof PayReq)) return false;
                final PayReq pay = (PayReq) req;
                // No WeChat app is opened: the answer is sent straight to the app's
                // WXPayEntryActivity from this thread via the main looper, whereas with the SDK,
                // WeChat itself returns the result.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        int errCode = -2;
                        if (paid) {
                            try {
                                new URL(pay.extData + "?out_trade_no=" + pay.prepayId).openStream().close();
                                errCode = 0;
                            } catch (Exception e) {
                                errCode = -1;
                            }
                        }
                        final Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                                .putExtra("_wxapi_baseresp_errcode", errCode).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                context.startActivity(answer);
                            }
                        });
                    }
                }).start();
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra("_wxapi_baseresp_errcode")) return false;
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", -1);
                handler.onResp(resp);
                return true;
            }
        };
    }
}

/*
 * Receives the result intent of a WeChat payment, shows a toast for the outcome and closes itself.
 */
package com.velsato.cat26.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.velsato.frame.base.BaseActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Where WeChat returns a payment's answer: paid refreshes the wallets (WEALTH_REFRESH), anything
 * else is reported as failed.
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent parses the launching intent and calls back onReq or onResp on this
        // activity.
        WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // errCode 0 is the SDK's success code; any other code, a user cancel included, takes the
        // failure branch.
        if (resp.errCode == 0) {
            showShortToast("支付成功");
            sendBroadcast(new Intent("com.velsato.xgm.WEALTH_REFRESH"));
        } else {
            showShortToast("支付失败");
        }
        // Finishes after either branch.
        finish();
    }
}
